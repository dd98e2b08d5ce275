/*
 * Wraps a list of Word entries that is set in a single call.
 */
package com.gardavik.model;

import java.util.ArrayList;

public class HotWordList {

	private ArrayList<Word> listWord;

	public void setListWord(ArrayList<Word> listWord) {
		this.listWord = listWord;
	}
}
