/*
 * Base for model classes that provides a shallow copy and two serialized forms of the model, both
 * built from JsonUtil's JSON output: the raw JSON string and an ampersand-joined key=value string.
 */
package tid.sktelecom.ssolib.model;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import tid.sktelecom.ssolib.core.JsonUtil;
import tid.sktelecom.ssolib.core.Logger;

public class SSOBaseModel implements Cloneable {

    @Override
    public Object clone() {
        try{
            return super.clone();
        }catch(CloneNotSupportedException e){
            Logger.error(e.getMessage());
        }
        return null;
    }

    public String getJsonString() {
        return JsonUtil.toJson(this);
    }

    public String getQueryString() {
        String json = JsonUtil.toJson(this);
        // The model is converted to JSON and parsed back into a Map, and the TreeMap sorts its
        // keys. The descending view below reverses that order, so keys a, b, c produce
        // "c=...&b=...&a=...".
        TreeMap map = new TreeMap<String, Object>(JsonUtil.fromJson(json, Map.class));
        Map descendingMap = map.descendingMap();

        Set keySet = descendingMap.keySet();
        StringBuilder paramList = new StringBuilder();

        for (Object key : keySet) {
            if (!(descendingMap.get(key) instanceof Map)) {
                // Values are joined through string concatenation with no URL encoding.
                paramList.append(key + "=" + descendingMap.get(key) + "&");
            } else {
                // nested objects are flattened into their own key=value pairs
                Map temp = (Map) descendingMap.get(key);
                Set tempKeySet = temp.keySet();
                for(Object paramKey : tempKeySet) {
                    paramList.append(paramKey + "=" + temp.get(paramKey) + "&");
                }
            }
        }

        if(paramList.length() > 0) {
            // Removes the trailing '&'. When nothing was appended, the result stays empty.
            paramList.setLength(paramList.length() - 1);
        }

        return paramList.toString();
    }
}
