// Stand-in for PDFViewPager's PDFPagerAdapter: one page per PDF page, each rendered with the
// platform's PdfRenderer into a screen-wide bitmap shown in an ImageView. A bare file name is
// looked up in the cache dir, where RemotePDFViewPager stores its downloads.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

public class PDFPagerAdapter extends PagerAdapter {
    private final Context context;
    private final File file;
    private final int count;

    public PDFPagerAdapter(Context context, String fileName) {
        this.context = context;
        File f = new File(fileName);
        file = f.isAbsolute() ? f : new File(context.getCacheDir(), fileName);
        try (PdfRenderer renderer = open()) {
            count = renderer.getPageCount();
        }
    }

    /** Each use opens the file afresh and closes it when done, so nothing stays open. */
    private PdfRenderer open() {
        try {
            return new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException e) {
            throw new IllegalStateException("cannot open PDF " + file, e);
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        try (PdfRenderer renderer = open(); PdfRenderer.Page page = renderer.openPage(position)) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            image.setImageBitmap(bitmap);
        }
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
