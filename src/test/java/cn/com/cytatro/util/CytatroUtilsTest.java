/*
 * Robolectric tests of cn.com.cytatro.util helpers: token expiry in CytatroUtils, session ids in
 * SessionUtil, user info and APK install in CommonUtils, FileUtils saves, and GifDecoder. The GIF
 * test writes a three-frame file with javax.imageio through frame, where palette fixes each
 * index's colour. It then checks every decoded pixel against color.
 */
package cn.com.cytatro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The rules the ad jobs rest on: token expiry, request sessions, GIF decoding, saved files and user info. */
@RunWith(RobolectricTestRunner.class)
public class CytatroUtilsTest {

	@Test
	public void tokenExpiresAfterItsTtlInSeconds() {
		long now = System.currentTimeMillis();
		// A zero TTL from time zero is expired; 3599 seconds into a 3600-second TTL is still
		// valid, and 3601 seconds is not.
		assertTrue(CytatroUtils.isTimeExpired(0, 0));
		assertFalse(CytatroUtils.isTimeExpired(now - 3599 * 1000L, 3600));
		assertTrue(CytatroUtils.isTimeExpired(now - 3601 * 1000L, 3600));
	}

	@Test
	public void onlyTheLatestRequestsReplyCountsAndResetDropsAll() {
		// Each new id makes earlier ones stale, and reset makes even the latest one stale.
		int first = SessionUtil.nextSessionId();
		int second = SessionUtil.nextSessionId();
		assertFalse(SessionUtil.isCurrentSession(first));
		assertTrue(SessionUtil.isCurrentSession(second));
		SessionUtil.reset();
		assertFalse(SessionUtil.isCurrentSession(second));
	}

	@Test
	public void userInfoStaysInPrivateStorageAndACookieWithoutSessionIsNoUser() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// External storage is mounted, yet the info must not be written to the folder there.
		CommonUtils.saveUserInfo(context, "7", "ann", "ann@example.com", "s1", "2");
		assertFalse(new File(Environment.getExternalStorageDirectory(), "examplesoft/com/pcucenter/user/info.txt").exists());
		assertEquals("s1", CommonUtils.loadUserInfoMap(context).get("session_id"));
		// A cookie string with no session_id parses to null.
		assertNull(CommonUtils.parseUserInfo(context, "lang=zh; theme=dark"));
	}

	@Test
	public void aFailedSaveLeavesNoFileAndInstallMakesNoFolderAtTheApkPath() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// ten bytes arrive, then the connection drops
		InputStream dropped = new InputStream() {
			int n;
			public int read() throws IOException {
				if (n++ < 10)
					return 'x';
				throw new IOException("connection reset");
			}
		};
		FileUtils files = new FileUtils();
		// On a broken stream saveStream returns null and leaves no partial file behind.
		assertNull(files.saveStream("examplesoft/cytatro/cache", "half.png", dropped));
		assertFalse(files.exists("half.png", "examplesoft/cytatro/cache"));

		File apk = new File(Environment.getExternalStorageDirectory(), "examplesoft/apk/later.apk");
		apk.getParentFile().mkdirs(); // the download folder, the APK not yet in it
		// Installing an APK that isn't there must not create a file or folder at its path.
		CommonUtils.installApk(RuntimeEnvironment.getApplication(), apk.getPath());
		assertFalse(apk.exists());
	}

	static int[] palette(int i) {
		// Channels come from the index and wrap at 256: palette(2) is {106, 194, 65} and
		// palette(3) is {159, 35, 94}.
		return new int[] { (i * 53) & 0xff, (i * 97) & 0xff, (i * 29 + 7) & 0xff };
	}

	// One frame of a GIF written by javax.imageio: indices at (x, y), optional transparent index 0.
	static void frame(ImageWriter w, int x, int y, int size, int colors, int[] px, boolean interlace, boolean transparent,
			String dispose, int delay) throws Exception {
		// The colour table has one entry per colour; frame 0 uses all 256, the others 8.
		byte[] r = new byte[colors], g = new byte[colors], b = new byte[colors];
		for (int i = 0; i < colors; i++) {
			r[i] = (byte) palette(i)[0];
			g[i] = (byte) palette(i)[1];
			b[i] = (byte) palette(i)[2];
		}
		// A transparent index of -1 lies outside the table, so nothing is transparent; 0 makes
		// index 0 see-through.
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_BYTE_INDEXED,
				new IndexColorModel(8, colors, r, g, b, transparent ? 0 : -1));
		// px holds one palette index per pixel, row by row, size*size entries.
		img.getRaster().setPixels(0, 0, size, size, px);
		IIOMetadata md = w.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(img), null);
		String fmt = md.getNativeMetadataFormatName();
		IIOMetadataNode root = (IIOMetadataNode) md.getAsTree(fmt);
		IIOMetadataNode desc = (IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0);
		desc.setAttribute("imageLeftPosition", String.valueOf(x));
		desc.setAttribute("imageTopPosition", String.valueOf(y));
		// These attribute names belong to the native GIF image metadata tree of javax.imageio.
		desc.setAttribute("interlaceFlag", interlace ? "TRUE" : "FALSE");
		IIOMetadataNode gce = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
		gce.setAttribute("disposalMethod", dispose);
		gce.setAttribute("transparentColorFlag", transparent ? "TRUE" : "FALSE");
		gce.setAttribute("transparentColorIndex", "0");
		// delayTime counts hundredths of a second and the decoder reports milliseconds, so 10
		// becomes 100.
		gce.setAttribute("delayTime", String.valueOf(delay));
		// the image's own palette, not the writer's default one
		root.removeChild(root.getElementsByTagName("LocalColorTable").item(0));
		// The edited tree is written back before the frame is appended.
		md.setFromTree(fmt, root);
		w.writeToSequence(new IIOImage(img, null, md), null);
	}

	@Test
	public void gifFramesAreDecodedAndComposedByTheirDisposal() throws Exception {
		// frame 0: 24x24, 256 colours, interlaced; frame 1: 4x4 at (2,2), half transparent, then
		// restored; frame 2: 2x2 at (0,0) over frame 0
		int[] base = new int[24 * 24];
		for (int i = 0; i < base.length; i++) {
			// Indices vary along and between rows; pixel (1,1), i = 25, gives (925 + 11) % 256 =
			// 168.
			base[i] = (i * 37 + (i / 24) * 11) % 256;
		}
		int[] holes = new int[16];
		for (int i = 0; i < 16; i++) {
			// Even cells use index 0, the transparent one, so only the odd cells paint index 5
			// over frame 0.
			holes[i] = i % 2 == 0 ? 0 : 5;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageWriter w = ImageIO.getImageWritersByFormatName("gif").next();
		ImageOutputStream out = ImageIO.createImageOutputStream(bytes);
		w.setOutput(out);
		// Must come before writeToSequence; endWriteSequence below finishes the file.
		w.prepareWriteSequence(null);
		frame(w, 0, 0, 24, 256, base, true, false, "none", 10);
		frame(w, 2, 2, 4, 8, holes, false, true, "restoreToPrevious", 0);
		frame(w, 0, 0, 2, 8, new int[] { 3, 3, 3, 3 }, false, false, "none", 25);
		w.endWriteSequence();
		out.close();

		GifDecoder d = new GifDecoder();
		// read reports failure through its status code rather than by throwing.
		assertEquals(GifDecoder.STATUS_OK, d.read(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(3, d.getFrameCount());
		assertEquals(100, d.getDelay(0));
		assertEquals(0, d.getDelay(1));
		assertEquals(250, d.getDelay(2));
		// getFirstFrame and then two getNextFrame calls give the composed frames in order.
		Bitmap f0 = d.getFirstFrame(), f1 = d.getNextFrame(), f2 = d.getNextFrame();
		for (int y = 0; y < 24; y++) {
			for (int x = 0; x < 24; x++) {
				int c = color(base[y * 24 + x]);
				assertEquals(c, f0.getPixel(x, y));
				boolean inHole = x >= 2 && x < 6 && y >= 2 && y < 6 && holes[(y - 2) * 4 + (x - 2)] != 0;
				// Frame 1's transparent cells let frame 0 show through.
				assertEquals(inHole ? color(5) : c, f1.getPixel(x, y));
				// Frame 1 is disposed by restoring the previous image, so frame 2 is drawn over
				// frame 0 and only its 2x2 corner changes.
				assertEquals(x < 2 && y < 2 ? color(3) : c, f2.getPixel(x, y));
			}
		}

		assertEquals(GifDecoder.STATUS_FORMAT_ERROR, d.read(new ByteArrayInputStream("<html></html>".getBytes())));
		// A failed read keeps no frames from the previous file.
		assertEquals(0, d.getFrameCount());
	}

	static int color(int index) {
		int[] p = palette(index);
		// Opaque ARGB from the palette, so color(3) is 0xff9f235e.
		return 0xff000000 | (p[0] << 16) | (p[1] << 8) | p[2];
	}
}
