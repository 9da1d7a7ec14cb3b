package com.beltatix.care.studentcare.util;

/**
 * 服务器下发的功能显示标志和有声读物列表
 */
public class Info {
	// 视频、有声读物、找人功能是否显示（找人：0 显示）
	public static String videoShowFlag = "0";
	public static String audioBookShowFlag = "0";
	public static String isHasSerachPeople = "1";
	public static String serachPeopleShowFlag = "0";

	// 有声读物总数和当前页的读物
	public static String bookSize = "0";
	public static Book[] books = new Book[0];

	/**
	 * 有声读物：名称、开发者、大小、播放时长（分钟）、简介、图片地址、下载地址
	 */
	public static class Book {
		private String appname;
		private String developer;
		private String size;
		private String duration;
		private String description;
		private String imageUrl;
		private String downLoadUrl;

		public Book(String appname, String developer, String size, String duration, String description,
				String imageUrl, String downLoadUrl) {
			this.appname = appname;
			this.developer = developer;
			this.size = size;
			this.duration = duration;
			this.description = description;
			this.imageUrl = imageUrl;
			this.downLoadUrl = downLoadUrl;
		}

		public String getAppname() {
			return appname;
		}

		public String getDeveloper() {
			return developer;
		}

		public String getSize() {
			return size;
		}

		public String getDuration() {
			return duration;
		}

		public String getDescription() {
			return description;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getDownLoadUrl() {
			return downLoadUrl;
		}
	}
}
