/*
 * createFromJSON copies the scalar fields with defaults for missing keys: empty text, price 0 and
 * amount 0. It turns each object of productImageVOList into a ProductImageVO holding only its
 * imageURL. The image list is empty, not null, when the array is missing, and no setters exist on
 * the outer class.
 */
package com.quamerio.shell.tabs.lynxproductlist.layout1.vo;

import com.quamerio.base.vo.VO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单中的一个商品 (an item of productOrderVOList of a sub-order): name, model ("颜色/尺码"),
 * unit price, quantity and pictures.
 */
public class AppProductOrderVO implements VO {

	private String productName;
	private String productModelName;
	private double price;
	private int amount;
	private ArrayList<ProductImageVO> productImageVOList;

	/** 商品图片 */
	public static class ProductImageVO implements VO {
		private String imageURL;

		public String getImageURL() {
			return imageURL;
		}

		public void setImageURL(String imageURL) {
			this.imageURL = imageURL;
		}
	}

	public static AppProductOrderVO createFromJSON(JSONObject json) throws JSONException {
		AppProductOrderVO vo = new AppProductOrderVO();
		vo.productName = json.optString("productName");
		vo.productModelName = json.optString("productModelName");
		// Either the number 12.5 or the text "12.5" reads as 12.5; a missing or non-numeric value
		// falls back to 0.
		vo.price = json.optDouble("price", 0);
		vo.amount = json.optInt("amount");
		ArrayList<ProductImageVO> images = new ArrayList<ProductImageVO>();
		JSONArray array = json.optJSONArray("productImageVOList");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				ProductImageVO image = new ProductImageVO();
				// An element that isn't an object throws JSONException, and the whole product
				// fails to parse.
				image.setImageURL(array.getJSONObject(i).optString("imageURL"));
				images.add(image);
			}
		}
		vo.productImageVOList = images;
		return vo;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductModelName() {
		return productModelName;
	}

	public double getPrice() {
		return price;
	}

	public int getAmount() {
		return amount;
	}

	public ArrayList<ProductImageVO> getProductImageVOList() {
		return productImageVOList;
	}
}
