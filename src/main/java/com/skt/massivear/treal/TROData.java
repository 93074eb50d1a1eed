/*
 * One TRO file entry inside a TRA, with its id, type, version, file name and size.
 */
package com.skt.massivear.treal;

import java.io.Serializable;

/**
 * Response 응답시 하위 데이터 저장
 */
public class TROData implements Serializable {
	public String troID;
	public int troType;
	public String troVer;
	public String troFileName;
	public int troFileSize;

	public String fileSeq;
}
