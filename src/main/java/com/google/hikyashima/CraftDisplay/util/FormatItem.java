package com.google.hikyashima.CraftDisplay.util;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class FormatItem {

	protected ItemStack item;

	protected String typeName;

	/**
	 * 引数に渡されたアイテムをそのままラップします
	 * 
	 * @param item nullableなアイテム
	 */
	public FormatItem(ItemStack item) {
		this.item = item;
	}

	/**
	 * 引数に渡されたマテリアルからアイテムを取得します
	 * 
	 * @param type マテリアル
	 */
	public FormatItem(Material type) {
		this.item = new ItemStack(type);
	}

	/**
	 * 引数に渡された{@link Material}名からアイテムを取得しようとします<br>
	 * 大文字小文字は区別せず、空白は"_"に置き換えられます<br>
	 * 取得できなかった場合、{@link ItemStack}は{@code Material.AIR}を指定します
	 * 
	 * @param typeName nullableなMaterial名
	 */
	public FormatItem(String typeName) {
		try {
			// Normalizes before lookup, e.g. "diamond sword" becomes "DIAMOND_SWORD". An unknown
			// or null name ends as AIR, with typeName null, so getTypeName gives "AIR".
			this.typeName = typeName.toUpperCase().replace(" ", "_");
			Material mat = Material.valueOf(this.typeName);
			this.item = new ItemStack(mat);
		} catch (Exception e) {
			// 無効な名前ならAIRを指定する
			this.typeName = null;
			this.item = new ItemStack(Material.AIR);
		}
	}

	/**
	 * このインスタンスがラップするItemStackのMaterialを返します<br>
	 * ItemStackがnullだった場合はnullを返します
	 * 
	 * @return Material
	 */
	public Material getType() {
		if (item == null)
			return null;
		return item.getType();
	}

	/**
	 * このインスタンスがラップするItemStackを返します<br>
	 * 生成時にnullが指定された場合はnullを返します
	 * 
	 * @return Instance 状態によってnull<br>
	 */
	public ItemStack getItem() {
		return item;
	}

	/**
	 * このインスタンスがラップするItemStackのMaterial名を返します<br>
	 * typeNameが設定されていない場合、自動でセットします
	 * 
	 * @return Material名
	 */
	public String getTypeName() {
		if (item == null)
			return null;
		if (typeName != null)
			return typeName;
		// Runs once, and the result is cached for later calls.
		typeName = item.getType().toString().toUpperCase().replace(" ", "_");
		return typeName;
	}

	/**
	 * 引数に指定されたMaterialから名前を取得します<br>
	 * 英字はすべて大文字になります
	 * 
	 * @param type 取得元のMaterial
	 * @return Material名
	 */
	public static String getTypeName(Material type) {
		// A null type throws here.
		return type.toString().toUpperCase().replace(" ", "_");
	}
}
