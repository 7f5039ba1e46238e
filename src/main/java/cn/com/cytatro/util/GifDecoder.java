/*
 * read buffers the whole stream into data. readHeader and readContents then walk it, using pos as
 * the cursor. A graphic control extension sets dispose, transparency, transIndex and delay for the
 * next image only. readImage draws that image onto the shared canvas, snapshots it as a Bitmap,
 * then applies the disposal. A RuntimeException while parsing marks the result
 * STATUS_FORMAT_ERROR, but frames decoded before the failure are kept.
 */
package cn.com.cytatro.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * GIF 解码：read 读入整个文件并解出每一帧（按各帧的处置方式叠加成整幅图片），
 * 之后 getFirstFrame / getNextFrame 依次取帧，getDelay 取每帧的延时（毫秒）。
 */
public class GifDecoder {

	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	public static final int STATUS_OPEN_ERROR = 2;

	/**
	 * GIF LZW codes are at most 12 bits wide, so the table has at most 4096 entries.
	 */
	private static final int MAX_CODES = 4096;

	private byte[] data;
	private int pos;
	private int status;

	private int width;
	private int height;
	private int[] globalTable;
	private int bgIndex;

	// 当前图形控制扩展
	private int dispose;
	private boolean transparency;
	private int transIndex;
	private int delay;

	/**
	 * The composited image as ARGB ints, row by row (width × height). It carries over from frame
	 * to frame, which is what lets later frames draw only their changed area.
	 */
	private int[] canvas;
	private final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
	private final ArrayList<Integer> delays = new ArrayList<Integer>();
	/**
	 * current is the index last returned by getFirstFrame or getNextFrame.
	 */
	private int current;

	/**
	 * @return STATUS_OK，或 STATUS_FORMAT_ERROR（不是 GIF、数据不完整），STATUS_OPEN_ERROR（流读不出）
	 */
	public int read(InputStream is) {
		frames.clear();
		delays.clear();
		current = 0;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1)
				bos.write(buf, 0, n);
			data = bos.toByteArray();
		} catch (IOException e) {
			status = STATUS_OPEN_ERROR;
			return status;
		}
		pos = 0;
		status = STATUS_OK;
		try {
			readHeader();
			readContents();
		} catch (RuntimeException e) {
			status = STATUS_FORMAT_ERROR;
		}
		// A file with a valid header and trailer but no image still counts as a format error.
		if (frames.size() == 0)
			status = STATUS_FORMAT_ERROR;
		return status;
	}

	public int getFrameCount() {
		return frames.size();
	}

	/** 第 index 帧的延时（毫秒），没有延时为 0 */
	public int getDelay(int index) {
		if (index < 0 || index >= delays.size())
			return 0;
		return delays.get(index).intValue();
	}

	/** 第一帧；一帧也没有解出时抛出 IllegalStateException */
	public Bitmap getFirstFrame() {
		if (frames.size() == 0)
			throw new IllegalStateException("no frame");
		current = 0;
		return frames.get(0);
	}

	/** 下一帧，到最后一帧之后回到第一帧 */
	public Bitmap getNextFrame() {
		if (frames.size() == 0)
			return null;
		current = (current + 1) % frames.size();
		return frames.get(current);
	}

	private int readByte() {
		if (pos >= data.length)
			throw new IllegalStateException("truncated");
		// The mask turns the signed byte into 0..255. Reading past the end throws, and read
		// reports that as a format error.
		return data[pos++] & 0xff;
	}

	private int readShort() {
		// Little-endian: the bytes 0x40 0x01 give 0x0140 = 320.
		return readByte() | (readByte() << 8);
	}

	private int[] readColorTable(int size) {
		// The table always has 256 entries, so any 8-bit index is in range; entries past size stay
		// 0, which is transparent black.
		int[] table = new int[256];
		for (int i = 0; i < size; i++)
			table[i] = 0xff000000 | (readByte() << 16) | (readByte() << 8) | readByte();
		return table;
	}

	// 读出连续的数据子块
	private byte[] readSubBlocks() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int size;
		// A zero size byte ends the chain of sub-blocks.
		while ((size = readByte()) > 0) {
			if (pos + size > data.length)
				throw new IllegalStateException("truncated");
			bos.write(data, pos, size);
			pos += size;
		}
		return bos.toByteArray();
	}

	private void readHeader() {
		StringBuilder id = new StringBuilder();
		for (int i = 0; i < 6; i++)
			id.append((char) readByte());
		// Only the "GIF" prefix is checked; the version bytes are read but not tested.
		if (!id.toString().startsWith("GIF"))
			throw new IllegalStateException("not a gif");
		width = readShort();
		height = readShort();
		int packed = readByte();
		bgIndex = readByte();
		readByte(); // 像素宽高比
		if ((packed & 0x80) != 0)
			globalTable = readColorTable(2 << (packed & 7));
		canvas = new int[width * height];
	}

	private void readContents() {
		while (true) {
			int code = readByte();
			// 0x2C starts an image, 0x21 an extension, and 0x3B is the trailer.
			if (code == 0x2C) {
				readImage();
			} else if (code == 0x21) {
				int label = readByte();
				if (label == 0xF9) {
					readByte(); // 块大小 4
					int packed = readByte();
					dispose = (packed >> 2) & 7;
					transparency = (packed & 1) != 0;
					// The delay is stored in hundredths of a second, so 50 becomes 500 ms.
					delay = readShort() * 10;
					transIndex = readByte();
					readByte(); // 块结束
				} else {
					readSubBlocks();
				}
			} else if (code == 0x3B) {
				return;
			} else {
				throw new IllegalStateException("bad block " + code);
			}
		}
	}

	private void readImage() {
		int ix = readShort();
		int iy = readShort();
		int iw = readShort();
		int ih = readShort();
		int packed = readByte();
		boolean interlace = (packed & 0x40) != 0;
		int[] table = globalTable;
		if ((packed & 0x80) != 0)
			table = readColorTable(2 << (packed & 7));
		if (table == null)
			throw new IllegalStateException("no color table");
		int minCodeSize = readByte();
		byte[] pixels = decodeLzw(minCodeSize, readSubBlocks(), iw * ih);

		// Disposal 3 needs the canvas as it was before this frame, so the copy is taken before
		// drawing.
		int[] saved = dispose == 3 ? canvas.clone() : null;
		// 按行画到画布上；隔行扫描的行顺序为 0,8,16.. 4,12.. 2,6.. 1,3..
		int pass = 0;
		int step = interlace ? 8 : 1;
		int line = 0;
		for (int row = 0; row < ih; row++) {
			// Trace for ih = 10: pass 0 draws rows 0 and 8. line then reaches 16, so pass 1 starts
			// at 4 (row 4), pass 2 draws rows 2 and 6, and pass 3 draws rows 1, 3, 5, 7 and 9,
			// which makes 10 rows.
			while (interlace && line >= ih && pass < 3) {
				pass++;
				line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
				step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
			}
			int y = iy + (interlace ? line : row);
			line += step;
			// Rows, and columns below, that fall outside the logical screen are skipped rather
			// than wrapped.
			if (y >= height)
				continue;
			for (int col = 0; col < iw; col++) {
				int x = ix + col;
				int index = pixels[row * iw + col] & 0xff;
				// Transparent pixels leave the canvas untouched, so the earlier frame shows
				// through.
				if (x >= width || (transparency && index == transIndex))
					continue;
				canvas[y * width + x] = table[index];
			}
		}
		// createBitmap copies the int array, so later drawing on canvas does not change frames
		// already stored.
		frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
		delays.add(Integer.valueOf(delay));

		// 处置方式：2 清成背景（有透明色时为透明），3 恢复成画这一帧之前的样子
		if (dispose == 2) {
			// The background is 0 (transparent) when a transparency index is set or there is no
			// global table; otherwise it is the global color at bgIndex.
			int bg = (transparency || globalTable == null) ? 0 : globalTable[bgIndex];
			for (int y = iy; y < Math.min(iy + ih, height); y++)
				for (int x = ix; x < Math.min(ix + iw, width); x++)
					canvas[y * width + x] = bg;
		} else if (saved != null) {
			canvas = saved;
		}
		// The control values apply to one image only. An image with no extension before it gets
		// disposal 0, no transparency and delay 0.
		dispose = 0;
		transparency = false;
		delay = 0;
	}

	// LZW 解码，得到 count 个颜色索引（数据不足时其余为 0）
	private byte[] decodeLzw(int minCodeSize, byte[] block, int count) {
		byte[] out = new byte[count];
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];
		// Example: minCodeSize 2 gives clear 4, end 5, first free code 6, and codes starting 3
		// bits wide.
		int clear = 1 << minCodeSize;
		int end = clear + 1;
		int available = clear + 2;
		int codeSize = minCodeSize + 1;
		int codeMask = (1 << codeSize) - 1;
		for (int i = 0; i < clear; i++)
			suffix[i] = (byte) i;

		int old = -1;
		int first = 0;
		int bits = 0;
		int datum = 0;
		int bi = 0;
		int op = 0;
		while (op < count) {
			while (bits < codeSize) {
				if (bi >= block.length)
					return out;
				datum |= (block[bi++] & 0xff) << bits;
				bits += 8;
			}
			int code = datum & codeMask;
			datum >>= codeSize;
			bits -= codeSize;

			if (code == clear) {
				codeSize = minCodeSize + 1;
				codeMask = (1 << codeSize) - 1;
				available = clear + 2;
				old = -1;
				continue;
			}
			if (code == end)
				break;
			if (old == -1) {
				// The first code after a clear is a root, so it is emitted directly and becomes
				// the previous code.
				out[op++] = suffix[code];
				old = code;
				first = code;
				continue;
			}
			int in = code;
			int sp = 0;
			// A code not yet in the table decodes as the previous string plus that string's own
			// first byte.
			if (code >= available) {
				stack[sp++] = (byte) first;
				code = old;
			}
			// Walks the prefix chain and pushes suffixes last byte first; the loop below pops them
			// back in order.
			while (code >= clear) {
				stack[sp++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[sp++] = (byte) first;
			if (available < MAX_CODES) {
				prefix[available] = (short) old;
				suffix[available] = (byte) first;
				available++;
				// The code width grows when available reaches a power of two. For example, at 3
				// bits, available 8 gives 8 & 7 == 0, so codeSize becomes 4 and the mask 7 + 8 =
				// 15; growth stops at 12 bits.
				if ((available & codeMask) == 0 && available < MAX_CODES) {
					codeSize++;
					codeMask += available;
				}
			}
			old = in;
			while (sp > 0 && op < count)
				out[op++] = stack[--sp];
		}
		return out;
	}
}
