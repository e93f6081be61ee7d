package com.cydetec.transcard.model;

import com.cydetec.transcard.R;

/**
 * Pages of the first-use pager in declaration order. Each pairs a drawable id with a string id.
 */
public enum CustomPagerEnum {

	PAGE_1 (R.drawable.first_use_1, R.string.first_use_1),
	PAGE_2 (R.drawable.first_use_2, R.string.first_use_2),
	PAGE_3 (R.drawable.first_use_3, R.string.first_use_3),
	PAGE_4 (R.drawable.first_use_4, R.string.first_use_4),
	PAGE_5 (R.drawable.first_use_5, R.string.first_use_5),
	/**
	 * Reuses the first_use_5 image with its own text.
	 */
	PAGE_6 (R.drawable.first_use_5, R.string.first_use_6);

	private int image;
	private int text;

	/**
	 * Constructor del CustomPagerEnum assignant les variables d'entrada als
	 * paràmetres d'aquesta classe.
	 * @param image id del drawable
	 * @param text id del string
	 */
	CustomPagerEnum(int image, int text) {
		this.image = image;
		this.text = text;
	}

	public int getImageResId() { return image; }
	public int getTextResId() { return text; }

}
