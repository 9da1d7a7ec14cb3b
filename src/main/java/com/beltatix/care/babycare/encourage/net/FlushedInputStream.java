package com.beltatix.care.babycare.encourage.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 给 BitmapFactory 解码用的输入流：skip 跳过0字节时改读一个字节，避免慢速流上解码失败
 */
public class FlushedInputStream extends FilterInputStream {

	public FlushedInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long total = 0;
		while (total < n) {
			long skipped = in.skip(n - total);
			if (skipped == 0) {
				if (read() < 0)
					break;
				skipped = 1;
			}
			total += skipped;
		}
		return total;
	}
}
