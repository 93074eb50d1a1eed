/*
 * Describes one block of the main layout: common fields, then fields used by magazine, curation,
 * place, battle and file-list blocks, and it can be sent through a Parcel. The Parcel constructor
 * and writeToParcel move the same twelve scalar fields in the same order, so the two must change
 * together; adding, dropping or reordering a field in only one misaligns every later read. The
 * four lists are never parceled, so an item rebuilt through CREATOR has null lists.
 */
package com.skt.massivear.api.model.receive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MainLayoutBlocksItem implements Parcelable {
    // 블록 정보
    private String blockType; // 블록 종류
    private String blockId; // 블록 아이디
    private String blockTitle; // 블록 타이틀
    private String blockText; // 블록 부제목
    private String blockDesc; // 블록 설명
    private String order; // 정렬 순서
    private int count; // 서비스 리스트 개수

    // 매거진
    private String magazineLayout; // 레이아웃 유형
    private List<MainLayoutMagazineItem> magazineList; //매거진 리스트

    // 큐레이션
    private String curationId; // 큐레이션 아이디
    private String curationLayout; // 큐레이션 레이아웃 유형
    private List<MainLayoutCurationItem> curationList; // 큐레이션 리스트

    // 장소
    private String menuNodeId; // 노드 정보

    // 배틀
    private String battleId; // 배틀 아이디
    private List<MainLayoutBattleItem> battleItemList; // 배틀아이템 리스트

    // 에디터픽
    private List<MainLayoutFileItem> fileList; // 파일 리스트

    /**
     * Reads eleven strings and one int in exactly the order writeToParcel writes them. For
     * example, count is read seventh, between order and magazineLayout, because it is written
     * there. Swapping any two reads would hand each field the other's value, or mix the int into
     * the strings.
     */
    protected MainLayoutBlocksItem(Parcel in) {
        blockType = in.readString();
        blockId = in.readString();
        blockTitle = in.readString();
        blockText = in.readString();
        blockDesc = in.readString();
        order = in.readString();
        count = in.readInt();
        magazineLayout = in.readString();
        curationId = in.readString();
        curationLayout = in.readString();
        menuNodeId = in.readString();
        battleId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(blockType);
        dest.writeString(blockId);
        dest.writeString(blockTitle);
        dest.writeString(blockText);
        dest.writeString(blockDesc);
        dest.writeString(order);
        dest.writeInt(count);
        dest.writeString(magazineLayout);
        dest.writeString(curationId);
        dest.writeString(curationLayout);
        dest.writeString(menuNodeId);
        dest.writeString(battleId);
    }

    @Override
    public int describeContents() {
        // Returning 0 marks that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android uses this to rebuild items from a parcel; createFromParcel delegates to the
     * protected constructor, and newArray only allocates an array of the given size filled with
     * nulls.
     */
    public static final Creator<MainLayoutBlocksItem> CREATOR = new Creator<MainLayoutBlocksItem>() {
        @Override
        public MainLayoutBlocksItem createFromParcel(Parcel in) {
            return new MainLayoutBlocksItem(in);
        }

        @Override
        public MainLayoutBlocksItem[] newArray(int size) {
            return new MainLayoutBlocksItem[size];
        }
    };

    public String getBattleId() {
        return battleId;
    }

    public List<MainLayoutBattleItem> getBattleItemList() {
        return battleItemList;
    }

    public String getBlockDesc() {
        return blockDesc;
    }

    public String getBlockId() {
        return blockId;
    }

    public String getBlockText() {
        return blockText;
    }

    public String getBlockTitle() {
        return blockTitle;
    }

    public String getBlockType() {
        return blockType;
    }

    public int getCount() {
        return count;
    }

    public String getCurationId() {
        return curationId;
    }

    public String getCurationLayout() {
        return curationLayout;
    }

    public List<MainLayoutCurationItem> getCurationList() {
        return curationList;
    }

    public List<MainLayoutFileItem> getFileList() {
        return fileList;
    }

    public String getMagazineLayout() {
        return magazineLayout;
    }

    public List<MainLayoutMagazineItem> getMagazineList() {
        return magazineList;
    }

    public String getMenuNodeId() {
        return menuNodeId;
    }

    public String getOrder() {
        return order;
    }

}
