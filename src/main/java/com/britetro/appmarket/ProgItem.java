/*
 * Holds one app listing; the constructor takes eight values but keeps only title, category, link
 * and gPlay.
 */
package com.britetro.appmarket;

public class ProgItem {
	
	private final String progTitle, progCat, progLink, gPlay;
	
	public ProgItem(String id, String progTitle, String progCat, String progCover, String progContent,
			String progDate, String progLink, String gPlay) {
		this.progTitle= progTitle;
		this.progCat= progCat;
		this.progLink= progLink;
		this.gPlay= gPlay;
	}
	
	public String getProgTitle() {
		return progTitle;
	}
	
	public String getProgCat() {
		return progCat;
	}
	
	public String getProgLink() {
		return progLink;
	}
	
	public String getgPlay() {
		return gPlay;
	}
}
