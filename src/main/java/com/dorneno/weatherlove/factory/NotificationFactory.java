/*
 * Maps a temperature label such as "-5°" or "72°" to the notif_temp_ icon drawn for it. Each label
 * from "-30°" to "130°" has its own entry, 161 in all, loaded once when the class is initialised.
 * Callers pass the label text rather than a number, so the lookup only matches strings shaped
 * exactly like the keys. Any label outside the table gets the zero-degree icon instead of an
 * error.
 */
package com.dorneno.weatherlove.factory;

import com.dorneno.weatherlove.R;

import java.util.HashMap;

/**
 * Has only static members and keeps no per-instance state, so callers use it through
 * NotificationFactory.getTempIcon without making an instance.
 */
public class NotificationFactory {

	/**
	 * Filled by an instance initialiser inside an anonymous HashMap subclass, so the table is
	 * complete before getTempIcon can run. Keys are the exact display strings: a sign only for
	 * negatives, the ° character, and no unit letter and no spaces. The values are the int icon
	 * entries, boxed as Integer by the put calls.
	 */
	private static final HashMap<String, Integer> tempIcons = new HashMap<String, Integer>() {

	// The anonymous subclass inherits HashMap's Serializable, so it declares its own
	// serialVersionUID rather than rely on a computed one.
	private static final long serialVersionUID = 1L;

		{
			// The table starts at -30° and rises by one degree per entry; a reading below this,
			// such as "-31°", has no key.
			put("-30°", R.drawable.notif_temp_n30);
			put("-29°", R.drawable.notif_temp_n29);
			put("-28°", R.drawable.notif_temp_n28);
			put("-27°", R.drawable.notif_temp_n27);
			put("-26°", R.drawable.notif_temp_n26);
			put("-25°", R.drawable.notif_temp_n25);
			put("-24°", R.drawable.notif_temp_n24);
			put("-23°", R.drawable.notif_temp_n23);
			put("-22°", R.drawable.notif_temp_n22);
			put("-21°", R.drawable.notif_temp_n21);
			put("-20°", R.drawable.notif_temp_n20);
			put("-19°", R.drawable.notif_temp_n19);
			put("-18°", R.drawable.notif_temp_n18);
			put("-17°", R.drawable.notif_temp_n17);
			put("-16°", R.drawable.notif_temp_n16);
			put("-15°", R.drawable.notif_temp_n15);
			put("-14°", R.drawable.notif_temp_n14);
			put("-13°", R.drawable.notif_temp_n13);
			put("-12°", R.drawable.notif_temp_n12);
			put("-11°", R.drawable.notif_temp_n11);
			put("-10°", R.drawable.notif_temp_n10);

			put("-9°", R.drawable.notif_temp_n9);
			put("-8°", R.drawable.notif_temp_n8);
			put("-7°", R.drawable.notif_temp_n7);
			put("-6°", R.drawable.notif_temp_n6);
			put("-5°", R.drawable.notif_temp_n5);
			put("-4°", R.drawable.notif_temp_n4);
			put("-3°", R.drawable.notif_temp_n3);
			put("-2°", R.drawable.notif_temp_n2);
			put("-1°", R.drawable.notif_temp_n1);
			// Zero has no sign prefix, so "0°" is the key; "-0°" or "+0°" would miss it and fall
			// through to the same icon only through the fallback.
			put("0°", R.drawable.notif_temp_0);
			put("1°", R.drawable.notif_temp_1);
			put("2°", R.drawable.notif_temp_2);
			put("3°", R.drawable.notif_temp_3);
			put("4°", R.drawable.notif_temp_4);
			put("5°", R.drawable.notif_temp_5);
			put("6°", R.drawable.notif_temp_6);
			put("7°", R.drawable.notif_temp_7);
			put("8°", R.drawable.notif_temp_8);
			put("9°", R.drawable.notif_temp_9);
			put("10°", R.drawable.notif_temp_10);
			put("11°", R.drawable.notif_temp_11);
			put("12°", R.drawable.notif_temp_12);
			put("13°", R.drawable.notif_temp_13);
			put("14°", R.drawable.notif_temp_14);
			put("15°", R.drawable.notif_temp_15);
			put("16°", R.drawable.notif_temp_16);
			put("17°", R.drawable.notif_temp_17);
			put("18°", R.drawable.notif_temp_18);
			put("19°", R.drawable.notif_temp_19);
			put("20°", R.drawable.notif_temp_20);
			put("21°", R.drawable.notif_temp_21);
			put("22°", R.drawable.notif_temp_22);
			put("23°", R.drawable.notif_temp_23);
			put("24°", R.drawable.notif_temp_24);
			put("25°", R.drawable.notif_temp_25);
			put("26°", R.drawable.notif_temp_26);
			put("27°", R.drawable.notif_temp_27);
			put("28°", R.drawable.notif_temp_28);
			put("29°", R.drawable.notif_temp_29);
			put("30°", R.drawable.notif_temp_30);
			put("31°", R.drawable.notif_temp_31);
			put("32°", R.drawable.notif_temp_32);
			put("33°", R.drawable.notif_temp_33);
			put("34°", R.drawable.notif_temp_34);
			put("35°", R.drawable.notif_temp_35);
			put("36°", R.drawable.notif_temp_36);
			put("37°", R.drawable.notif_temp_37);
			put("38°", R.drawable.notif_temp_38);
			put("39°", R.drawable.notif_temp_39);
			put("40°", R.drawable.notif_temp_40);
			put("41°", R.drawable.notif_temp_41);
			put("42°", R.drawable.notif_temp_42);
			put("43°", R.drawable.notif_temp_43);
			put("44°", R.drawable.notif_temp_44);
			put("45°", R.drawable.notif_temp_45);
			put("46°", R.drawable.notif_temp_46);
			put("47°", R.drawable.notif_temp_47);
			put("48°", R.drawable.notif_temp_48);
			put("49°", R.drawable.notif_temp_49);
			put("50°", R.drawable.notif_temp_50);
			put("51°", R.drawable.notif_temp_51);
			put("52°", R.drawable.notif_temp_52);
			put("53°", R.drawable.notif_temp_53);
			put("54°", R.drawable.notif_temp_54);
			put("55°", R.drawable.notif_temp_55);
			put("56°", R.drawable.notif_temp_56);
			put("57°", R.drawable.notif_temp_57);
			put("58°", R.drawable.notif_temp_58);
			put("59°", R.drawable.notif_temp_59);
			put("60°", R.drawable.notif_temp_60);
			put("61°", R.drawable.notif_temp_61);
			put("62°", R.drawable.notif_temp_62);
			put("63°", R.drawable.notif_temp_63);
			put("64°", R.drawable.notif_temp_64);
			put("65°", R.drawable.notif_temp_65);
			put("66°", R.drawable.notif_temp_66);
			put("67°", R.drawable.notif_temp_67);
			put("68°", R.drawable.notif_temp_68);
			put("69°", R.drawable.notif_temp_69);
			put("70°", R.drawable.notif_temp_70);
			put("71°", R.drawable.notif_temp_71);
			put("72°", R.drawable.notif_temp_72);
			put("73°", R.drawable.notif_temp_73);
			put("74°", R.drawable.notif_temp_74);
			put("75°", R.drawable.notif_temp_75);
			put("76°", R.drawable.notif_temp_76);
			put("77°", R.drawable.notif_temp_77);
			put("78°", R.drawable.notif_temp_78);
			put("79°", R.drawable.notif_temp_79);
			put("80°", R.drawable.notif_temp_80);
			put("81°", R.drawable.notif_temp_81);
			put("82°", R.drawable.notif_temp_82);
			put("83°", R.drawable.notif_temp_83);
			put("84°", R.drawable.notif_temp_84);
			put("85°", R.drawable.notif_temp_85);
			put("86°", R.drawable.notif_temp_86);
			put("87°", R.drawable.notif_temp_87);
			put("88°", R.drawable.notif_temp_88);
			put("89°", R.drawable.notif_temp_89);
			put("90°", R.drawable.notif_temp_90);
			put("91°", R.drawable.notif_temp_91);
			put("92°", R.drawable.notif_temp_92);
			put("93°", R.drawable.notif_temp_93);
			put("94°", R.drawable.notif_temp_94);
			put("95°", R.drawable.notif_temp_95);
			put("96°", R.drawable.notif_temp_96);
			put("97°", R.drawable.notif_temp_97);
			put("98°", R.drawable.notif_temp_98);
			put("99°", R.drawable.notif_temp_99);
			put("100°", R.drawable.notif_temp_100);
			put("101°", R.drawable.notif_temp_101);
			put("102°", R.drawable.notif_temp_102);
			put("103°", R.drawable.notif_temp_103);
			put("104°", R.drawable.notif_temp_104);
			put("105°", R.drawable.notif_temp_105);
			put("106°", R.drawable.notif_temp_106);
			put("107°", R.drawable.notif_temp_107);
			put("108°", R.drawable.notif_temp_108);
			put("109°", R.drawable.notif_temp_109);
			put("110°", R.drawable.notif_temp_110);
			put("111°", R.drawable.notif_temp_111);
			put("112°", R.drawable.notif_temp_112);
			put("113°", R.drawable.notif_temp_113);
			put("114°", R.drawable.notif_temp_114);
			put("115°", R.drawable.notif_temp_115);
			put("116°", R.drawable.notif_temp_116);
			put("117°", R.drawable.notif_temp_117);
			put("118°", R.drawable.notif_temp_118);
			put("119°", R.drawable.notif_temp_119);
			put("120°", R.drawable.notif_temp_120);
			put("121°", R.drawable.notif_temp_121);
			put("122°", R.drawable.notif_temp_122);
			put("123°", R.drawable.notif_temp_123);
			put("124°", R.drawable.notif_temp_124);
			put("125°", R.drawable.notif_temp_125);
			put("126°", R.drawable.notif_temp_126);
			put("127°", R.drawable.notif_temp_127);
			put("128°", R.drawable.notif_temp_128);
			put("129°", R.drawable.notif_temp_129);
			// 130° is the top of the table; "131°" and above fall back to the zero icon in
			// getTempIcon.
			put("130°", R.drawable.notif_temp_130);

		}

	};

	/**
	 * Looks the label up verbatim. For example, "20°" returns notif_temp_20. "20°C", " 20°" and
	 * null all miss and return notif_temp_0. The two-argument UnitsFactory.addTempUnit produces
	 * strings in this key format.
	 */
	public static final int getTempIcon(final String temp) {
		// The containsKey check keeps get from returning null, which would throw when unboxed to
		// the int return type; the table never stores null values, so a present key always
		// unboxes.
		if (tempIcons.containsKey(temp))
			return tempIcons.get(temp);
		else
			return R.drawable.notif_temp_0;
	}

}
