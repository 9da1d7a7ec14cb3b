/*
 * Builds 32 bytes per character of a string, read from the asset hzk16.dat. Each character's two
 * GBK bytes locate a 16x16 glyph record, which is regrouped from row order into column order and
 * appended in sequence.
 */
package com.selmemex.max.helper;

import android.content.Context;

import java.io.InputStream;

public class FontHelper {
	
	/**
	 * 读取中文标准字库的字形数据.此字库资源位于assets内.
	 */
	public static byte[] readFontChina(Context context, String str) {
		byte[] retValue = new byte[str.length() * 32];

		// If a character encodes to a single GBK byte, temp[1] throws, and the catch returns the
		// array with that slot and all later ones left zero.
		try {
			for (int i = 0; i < str.length(); i++) {
				byte[] ret = new byte[32];
				String index = Character.toString(str.charAt(i));
				byte[] temp = index.getBytes("GBK");
				int qh = negativeToPlus(temp[0]);
				int wh = negativeToPlus(temp[1]);
				int qh2 = qh - 160;
				int wh2 = wh - 160;

				// Example: bytes 0xB0, 0xA1 give 16 and 1, so the offset is ((16-1)*94 + 0)*32 =
				// 45120.
				long offset = ((qh2 - 1) * 94 + (wh2 - 1)) * 32;

				InputStream is = context.getAssets().open("hzk16.dat");
				is.skip(offset);
				is.read(ret, 0, 32);
				
				byte[] valueTemp = horizontalToVertical(ret);
				for(int j = 0; j < 32; j++) {
					retValue[i*32 + j] = valueTemp[j]; 
				}

				is.close();
			}

			return retValue;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retValue;
	}
	
	
	/**
	 * 横排取摸转竖排取模（也就是要把字库软件生成的横向数组重新组合）.
	 * @param ret : 读取的字库数据
	 * @return value : 转换过来的数组
	 */
	private static byte[] horizontalToVertical(byte[] ret) {
		// Unpacks each row's two bytes into t[row][col]. Then for each column p it packs rows 0–7
		// into value[2p] and rows 8–15 into value[2p+1], with the lower row in the less
		// significant bit.
		byte[] value = new byte[32];
		int[][] t = new int[16][16];
		for (int p = 0; p < 16; p++) {
			byte[] temp = getBooleanArray(ret[p + p]);
			byte[] temp2 = getBooleanArray(ret[p + p + 1]);
			for (int q = 0; q < 8; q++) {
				t[p][q] = temp[q];
				t[p][q + 8] = temp2[q];
			}
		}

		for (int p = 0; p < 16; p++) {
			String temp = "";
			String temp2 = "";
			for (int q = 7; q >= 0; q--) {
				temp += t[q][p];
				temp2 += t[q + 8][p];
			}
			Log.i("font", temp + temp2);
			int temp3 = Integer.parseInt(temp, 2);
			int temp4 = Integer.parseInt(temp2, 2);
			value[p + p] = (byte) temp3;
			value[p + p + 1] = (byte) temp4;
		}

		return value;
	}
	
	/**
	 * array[0] gets the most significant bit and array[7] the least significant.
	 */
	public static byte[] getBooleanArray(byte b) {
		byte[] array = new byte[8];
		for (int i = 7; i >= 0; i--) {
			array[i] = (byte) (b & 1);
			b = (byte) (b >> 1);
		}
		return array;
	}

	private static int negativeToPlus(byte b) {
		return b&0xFF;
	}
}
