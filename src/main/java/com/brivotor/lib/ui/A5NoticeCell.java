package com.brivotor.lib.ui;

/**
 * One coloured text cell of the A5NoticeView strip.
 */
public class A5NoticeCell {
	String text;
	int color;

	public A5NoticeCell(String text, int color) {
		this.text=text;
		this.color=color;
	}
}
