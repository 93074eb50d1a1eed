/*
 * Pairs a product id with its product info data, as getServerTra returns.
 */
package com.skt.massivear.treal;

import java.io.Serializable;

/**
 * tra에 대한 정보
 */
public class ProductInfosData implements Serializable{
	public String id;
	public ProductInfoData info;
}
