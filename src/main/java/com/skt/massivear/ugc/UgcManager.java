/*
 * Keeps one UgcData per list slot in a map keyed by a UgcType constant name followed by a
 * position, such as "R0" or "P2". addUgcMap creates or replaces a slot, and getUgcMap and
 * getLastList read it. The two file-id methods join item ids into a comma list and record the last
 * id on the slot, so that slot must be added first. getTypeCount counts keys containing a type
 * name, and getLastList and the one-argument removeUgcMap use that count to find the highest
 * position.
 */
package com.skt.massivear.ugc;

import com.skt.massivear.api.model.receive.MainLayoutFileItem;
import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;
import com.skt.massivear.api.model.receive.SocialUgcListFileItem;

import java.util.HashMap;
import java.util.List;

public class UgcManager {
    private final String TAG = "!!!UGCManager!!!";

    public int pgSize = 50;
    public int threeRowPgSize = 45;

    private static UgcManager instance;

    /**
     * Slot key to data; keys are type.name() plus position, e.g. UgcType.R at position 2 gives
     * "R2".
     */
    private HashMap<String, UgcData> ugcDataMap;
    private UgcManager(){
        ugcDataMap = new HashMap<>();
    }

    /**
     * Creates the manager on first call and returns that same instance afterwards.
     */
    public static UgcManager getInstance(){
        if (instance == null){
            instance = new UgcManager();
        }
        return instance;
    }

    public void addUgcMap(UgcType type, String typeKey, int position, String sort){

        if(ugcDataMap.containsKey(type.name() + position)){
            //TODO 이미 저장되어있는 UGC Data 관련 어떻게 처리할지 고민
            //일단 삭제 및 재생성

        }
        // put replaces any existing slot with a fresh one holding an empty list, total 0 and no
        // last id, whatever the check above found.
        ugcDataMap.put(type.name() + position,new UgcData(null,type.name(),typeKey,0,null, sort));

    }

    public boolean containsMap(String key){
        return ugcDataMap.containsKey(key);
    }

    /**
     * Joins file ids with commas and stores the final id as the slot's lastId: ids a, b, c give
     * "a,b,c" and lastId c. An empty list returns "" and leaves lastId alone; a non-empty list
     * needs a slot under key.
     */
    public String getCurationFileId(List<MainLayoutFileItem> getUgcList, String key){
        StringBuffer sb = new StringBuffer();
        for(int i = 0 ; i < getUgcList.size() ; i ++){
            sb.append(getUgcList.get(i).getFileId());
            if(i == getUgcList.size()-1){
                getUgcMap(key).setLastId(getUgcList.get(i).getFileId());
                break;
            }
            sb.append(",");

        }
        return sb.toString();
    }

    /**
     * Same joining and lastId update as getCurationFileId, for SocialUgcListFileItem lists.
     */
    public String getFileId(List<SocialUgcListFileItem> getUgcList, String key){
        StringBuffer sb = new StringBuffer();
        for(int i = 0 ; i < getUgcList.size() ; i ++){
            sb.append(getUgcList.get(i).getFileId());
            if(i == getUgcList.size()-1){
                getUgcMap(key).setLastId(getUgcList.get(i).getFileId());
                break;
            }
            sb.append(",");

        }
        return sb.toString();
    }
    /**
     * Assumes slots sit at positions 0 to count-1: with three "P" slots it reads "P2"; with none
     * it looks up "P0", which then has to exist.
     */
    public List<SocialUgcDetailFileItem> getLastList(String type) {
        if(getTypeCount(type) == 0){
            return getUgcMap(type+"0").getUgcList();
        } else {
            return getUgcMap(type+(getTypeCount(type)-1)).getUgcList();
        }

    }

    public List<SocialUgcDetailFileItem> getLastList(String type,int position) {
        return getUgcMap(type+position).getUgcList();
    }

    /**
     * Counts keys that contain the text type: keys R0, R1 and P0 with type "R" give 2.
     */
    public int getTypeCount(String type) {
        int totalCnt = 0;
        for(String key : ugcDataMap.keySet()){
            if(key.contains(type)){
                totalCnt++;
            }
        }
        return totalCnt;
    }

    public UgcData getUgcMap(String key){
        return ugcDataMap.get(key);
    }

    /**
     * Swaps in a new map instead of clearing, so UgcData objects already handed out stay usable by
     * their holders.
     */
    public void removeAllUgcMap(){
        ugcDataMap = new HashMap<>();
    }

    /**
     * Removes the last entry of the type: with count entries at 0 to count-1, that is count-1.
     */
    public void removeUgcMap(UgcType type){

        String typeStr = type.name();
        int typeSize = getTypeCount(typeStr);
        ugcDataMap.remove(typeStr + (typeSize - 1));
    }

    /**
     * Other slots keep their keys, so removing a middle position leaves the count no longer equal
     * to the highest position plus one, which getLastList relies on.
     */
    public void removeUgcMap(UgcType type, int position){
        String typeStr = type.name();
        ugcDataMap.remove(typeStr + position);
    }
}
