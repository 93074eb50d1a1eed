/*
 * Merges every raw result string into extraResult. When CallbackConfigurer has set a context, it
 * then replaces the "sso_login_id_list" entry with a filtered list of login-id and real-name maps
 * before calling onCompleted. For the server request type, tokens come from that entry in
 * extraResult; otherwise they come from the local DB. Which accounts survive depends on isRealName
 * and the stored PREF_VISIBLE_TYPE, with real-name accounts listed before the others.
 */
package tid.sktelecom.ssolib.callback;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tid.sktelecom.ssolib.SSOInterface;
import tid.sktelecom.ssolib.core.Logger;
import tid.sktelecom.ssolib.model.SSOToken;
import tid.sktelecom.ssolib.prefs.EncryptedPreferences;

public abstract class AddedResultCallback implements SSOInterface.ResultCallback {

	HashMap<String, Object> extraResult = new HashMap<String, Object>();

	Context mContext;
	RequestType requestType;
	boolean isRealName;
	private List<Map<String, String>> resultTokenList;

	private final String SSO_LOGIN_ID_LIST = "sso_login_id_list";
	private final String SSO_LOGIN_ID = "sso_login_id";
	private final String SSO_REAL_YN = "sso_real_yn";



	public enum RequestType {
		SSO_LOGIN_ID_LIST, SERVER_SSO_LOGIN_ID_LIST
	}

	public abstract void onCompleted(HashMap<String, Object> result);

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(HashMap<String, String> result) {
		
		if(extraResult == null) {
			extraResult = new HashMap<String, Object>();
		}
		
        // Copies every entry; keys already in extraResult are overwritten.
        for(String key: result.keySet()) {
    		extraResult.put(key, result.get(key));
        }
       
        
        if(mContext != null) {
        	resultTokenList = new ArrayList<Map<String,String>>();
        	
        	String prefVisibleType = new EncryptedPreferences(mContext).getEncrypted("PREF_VISIBLE_TYPE", "");
        	
        	List<SSOToken> list;
        	int realCnt = 0, noRealCnt = 0;
    		
        	if(RequestType.SERVER_SSO_LOGIN_ID_LIST == requestType) {
            	// Expects a List of SSOToken already stored under this key, such as through
            	// setExtraResult.
            	list = (List<SSOToken>)extraResult.get(SSO_LOGIN_ID_LIST);
    		} else {
            	list = SSOInterface.getDBHandler(mContext).getTokenList();
    		}
    		
        	if(list != null) {
        		for(int i=0; i<list.size(); i++) {
            		// Only "Y", in any case, counts as real-name; any other value counts as
            		// non-real.
            		if(list.get(i).getRealYN().equalsIgnoreCase("Y")) {
            			realCnt++;
            		} else {
            			noRealCnt++;
            		}
            	}
        		
        		// Both kinds present: S2 or not isRealName adds both kinds, and S1 adds only
        		// real-name accounts. For example, 2 real, 1 non-real, isRealName and S1 give the
        		// 2 real entries. With isRealName and any other type, an empty list is stored.
        		if(realCnt==0 || noRealCnt==0) {
        			/* 실명 또는 비실명 계정만 있는 경우 모두 추가 */
        			if(realCnt > 0) {
            			addAccount(list, "Y");
                	}
        			if(noRealCnt > 0) {
                    	addAccount(list, "N");
                	}
        			
        		} else if(isRealName && prefVisibleType.equalsIgnoreCase("S2")) {
		    		if(realCnt > 0) {
		    			addAccount(list, "Y");
		        	}
		    		if(noRealCnt > 0) {
		            	addAccount(list, "N");
		        	}
    				
    			} else if(isRealName && prefVisibleType.equalsIgnoreCase("S1")) {
    				/* 실명 계정만 추가 */
		    		if(realCnt > 0) {
		    			addAccount(list, "Y");
		        	}
		    		
		    	} else if(!isRealName) {
		    		if(realCnt > 0) {
		    			addAccount(list, "Y");
		        	}
		    		if(noRealCnt > 0) {
		            	addAccount(list, "N");
		        	}
    			}
        		
        		// Replaces the token list under this key with the list of maps.
        		extraResult.put(SSO_LOGIN_ID_LIST, resultTokenList);
        		
        	}
        }
        
        onCompleted(extraResult);
	}
	
	
	/**
	 * Keeps list order; the match ignores case.
	 */
	private void addAccount(List<SSOToken> list, String requiredRealYN) {
		for(SSOToken token : list) {
			if( requiredRealYN.equalsIgnoreCase(token.getRealYN()))
			{
				resultTokenList.add(addSSOToken(token));
			}
		}
	}
	
	private HashMap<String, String> addSSOToken(SSOToken token) {
		HashMap<String, String> map = null;

		if (token != null) {
			map = new HashMap<String, String>();
			map.put(SSO_LOGIN_ID, token.getLoginID());
			map.put(SSO_REAL_YN, token.getRealYN());
			
			Logger.debug(Logger.getTag(), SSO_LOGIN_ID+":"+token.getLoginID()+", real_name_yn:"+token.getRealYN());

		}

		return map;
	}

	/**
	 * Inner class, so it needs an outer instance; it must run before onResult for the filtering to
	 * happen.
	 */
	public class CallbackConfigurer {

		public CallbackConfigurer(Context context, RequestType requestType, boolean isRealName) {
			mContext = context;
			AddedResultCallback.this.requestType = requestType;
			AddedResultCallback.this.isRealName = isRealName;
		}

		/**
		 * A null map is tolerated, since onResult creates a new one.
		 */
		public void setExtraResult(HashMap<String, Object> extraResult) {
			AddedResultCallback.this.extraResult = extraResult;
		}
	}
}
