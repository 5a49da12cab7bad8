package com.sina.mgp.framework.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells names in pinyin so that Chinese and Latin names sort and filter together.
 */
public class LetterParser {

	/**
	 * Returns the lower-case pinyin of every Chinese character (first reading, no tone, "v" for
	 * "ü"), or only its first letter when initialsOnly is set. Other characters are kept,
	 * lower-cased. For example "张三 Bob" gives "zhangsan bob", or "zs bob" with initialsOnly.
	 * A null name gives null.
	 */
	public static String getSpell(String name, boolean initialsOnly) {
		if (name == null) {
			return null;
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder spell = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				spell.append(initialsOnly ? pinyin[0].substring(0, 1) : pinyin[0]);
			} else {
				spell.append(Character.toLowerCase(c));
			}
		}
		return spell.toString();
	}
}
