package com.skt.massivear.api.model.receive;

import java.util.List;

/**
 * index is not checked against the size of curationList.
 */
public class AnimaldataBean {
    // 큐레이션 리스트
    public List<AnimalDataBeanItem> curationList;
    // 큐레이션 위치
    public int index;
    // 메뉴명(타이틀)
    public String title;
}
