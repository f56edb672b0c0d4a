/*
 * Page of Kan360Video items with a version and a start key, which defaults to an empty string.
 */
package com.lordarex.libnews.response.video;

import java.util.ArrayList;
import java.util.List;

public class Kan360VideoList {
	
	private String version;
	private String startKey = "";
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public List<Kan360Video> getRes() {
		return res;
	}

	public void setRes(List<Kan360Video> res) {
		this.res = res;
	}
	
	public String getStartKey() {
		return startKey;
	}

	public void setStartKey(String startKey) {
		this.startKey = startKey;
	}
	
	/**
	 * Creates the list on the first add, so items can be added even when setRes was never called.
	 */
	public void addVideo(Kan360Video video) {
	    if (res == null) {
	        res = new ArrayList<>();
        }
	    res.add(video);
    }

	private List<Kan360Video> res;

}
