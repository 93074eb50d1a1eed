/*
 * Place or cluster record with public fields filled from outside; the nested Gps holds a list of
 * points, each keeping x, y, r and name as strings.
 */
package com.skt.massivear.api.model.receive;

import java.util.List;

/**
 * 장소/클러스터 객체를 정의합니다.
 */
public class ClusterItem {
    // cluster id
    public String clusterId;
    // title
	public String title;
	public String thumbnail;
	public String desc;
	// order
	public String order;
    // distance
    public float distance;
	public Gps gps;

	public class Gps {
		public List<GpsData> data;

		public class GpsData {
			public String x;
			public String y;
			public String r;
			public String name;
		}
	}
}
