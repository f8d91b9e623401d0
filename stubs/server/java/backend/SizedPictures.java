/*
 * Returns null both when the name lacks the _rWxH pattern and when the stored file is missing or
 * ImageIO cannot read it, and it draws formats starting with "jp" without alpha.
 */
package backend;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in (see stubs/server/README.md): a stored upload at the size a name
 * asks for. The app asks a picture at a size by putting "_rWxH" before the extension of its URL
 * (AppsImageLoader.dealImageURL: NAME_r114x114.png for NAME.png); this scales the stored picture
 * to W x H pixels with javax.imageio, in the format of the extension.
 */
final class SizedPictures {

	private static final Pattern SIZED = Pattern.compile("(.+)_r(\\d+)x(\\d+)\\.(\\w+)");

	private SizedPictures() {
	}

	/** The picture the name asks for, scaled from the one stored in dir; null if there is none. */
	static byte[] read(File dir, String name) throws IOException {
		Matcher m = SIZED.matcher(name);
		File stored = m.matches() ? new File(dir, m.group(1) + "." + m.group(4)) : null;
		BufferedImage picture = stored != null && stored.isFile() ? ImageIO.read(stored) : null;
		if (picture == null) {
			return null;
		}
		int w = Integer.parseInt(m.group(2));
		int h = Integer.parseInt(m.group(3));
		String format = m.group(4).toLowerCase();
		BufferedImage sized = new BufferedImage(w, h,
				format.startsWith("jp") ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = sized.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(picture, 0, 0, w, h, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(sized, format, out);
		return out.toByteArray();
	}
}
