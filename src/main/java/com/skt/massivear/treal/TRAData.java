/*
 * One TRA entry of a product response: file name, size, version and OS code, plus the TRO files it
 * contains.
 */
package com.skt.massivear.treal;

import java.io.Serializable;
import java.util.List;

/**
 * Response 응답시 하위 데이터 저장
 */
public class TRAData implements Serializable {
	public String traVer;
	public String traFileName;
	public int traFileSize;

	public String fileSeq;
	public String mainTRO;
	public String traOSCode;

	public List<TROData> troList;
}
