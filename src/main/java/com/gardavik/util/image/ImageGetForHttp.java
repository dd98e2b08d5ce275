/*
 * Downloads an image over HTTP and turns it into an Android Bitmap, with several fallback ways to
 * decode it. downloadBitmap builds a fresh HttpClient, applies a fixed proxy for two network
 * types, and sends a GET, or a POST carrying a sessionId header when one is given. On a 200
 * response it buffers the body, can append a traffic record to a log file, then hands the stream
 * to getBitmap. getBitmap either reads the body with progress callbacks and decodes it once, or
 * tries up to seven strategies in a fixed order until one yields a bitmap. getBitmap and
 * saveImageTrafficStatsPreferences are both static synchronized, so they share the class lock and
 * never run at the same time.
 */
package com.gardavik.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gardavik.model.DownloadImageTrafficStats;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;
import com.gardavik.util.file.FileConstants;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.string.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageGetForHttp {

    /**
     * Chunk size in bytes used by copy() for each read and write.
     */
    private static final int IO_BUFFER_SIZE = 4 * 1024;

    /**
     * Wraps a stream so that skip(n) keeps going until n bytes are skipped or the stream ends.
     * Plain skip may stop short and return 0 before the end of the stream.
     */
    static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            // Example: n = 10; in.skip returns 4, then 0, so one byte is read and counted as 1,
            // then in.skip(5) returns 5, giving a total of 10.
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                // A zero from skip does not mean end of stream, so one byte is read to find out. A
                // negative read means the stream really ended, and the loop stops with the count
                // skipped so far.
                if (bytesSkipped == 0L) {
                    int b = read();
                    if (b < 0) {
                        break;
                    } else {
                        bytesSkipped = 1;
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }


    /**
     * Returns null for any non-200 status, for a body whose length is zero or unknown (-1), and
     * after any exception or OutOfMemoryError. Otherwise it returns whatever getBitmap returns,
     * which can also be null.
     */
    public static Bitmap downloadBitmap(String imageUrl,
                                        DownloadImage.DownloadProgressCallback progressCallback, String sessionId) {

        // A new client per call, configured by createHttpParams. Its connection manager is shut
        // down in the finally block, so no connection outlives this call.
        final HttpClient client = new DefaultHttpClient(createHttpParams());
        HttpUriRequest request = null;
        try {
            if (DXLogUtil.DEBUG) {
                DXLogUtil.v("下载图片联网方式：" + DXUtils.CURRECT_NET_WORK_TYPE);
                DXLogUtil.v("下载图片地址：" + imageUrl);
            }
            // 部分联网方式需要走代理
            switch (DXUtils.CURRECT_NET_WORK_TYPE) {
                // Network types 4 and 5 each set a different fixed HTTP proxy on port 80 as the
                // client's default route. Every other value connects directly.
                case 4:
                    HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
                    client.getParams().setParameter(
                            ConnRoutePNames.DEFAULT_PROXY, proxy);
                    break;
                case 5:
                    HttpHost proxy1 = new HttpHost("10.0.0.200", 80, "http");
                    client.getParams().setParameter(
                            ConnRoutePNames.DEFAULT_PROXY, proxy1);
                    break;
                default:
                    break;
            }
            // With no session the image is fetched with GET. With a session it is sent as a POST
            // with the id in a "sessionId" request header, and no body.
            if (sessionId == null) {
                request = new HttpGet(imageUrl);
            } else {
                request = new HttpPost(imageUrl);
                request.addHeader("sessionId", sessionId);
            }
            HttpResponse response = client.execute(request);
            StatusLine status = response.getStatusLine();
            // A missing status line is treated as status 0, so it falls through to the null return
            // like any other non-200 code.
            int statusCode = status == null ? 0 : status.getStatusCode();
            if (statusCode == 200) {
                final HttpEntity entity = response.getEntity();
                // BufferedHttpEntity keeps the body in memory when the wrapped entity cannot be
                // read twice. That lets getBitmap reset the stream and read it again in its later
                // fallbacks.
                final BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
                if (bufHttpEntity == null) {
                    return null;
                }
                // This length is passed on to getBitmap. It picks the progress branch and the
                // 204800-byte threshold for the compressed decode options.
                long len = bufHttpEntity.getContentLength();
                if (len > 0) {
                    // When traffic stats are on, the byte count of each successful 200 response
                    // with a known length is added to a running total kept in a file.
                    if (DXLogUtil.IS_TRAFFIC_STATS) {
                        DownloadImageTrafficStats imageUrlStats = new DownloadImageTrafficStats();
                        imageUrlStats.setImageUrl(imageUrl);
                        imageUrlStats.setImageBytes(len);
                        saveImageTrafficStatsPreferences(imageUrlStats);
                    }
                    InputStream inputStream = null;
                    // The return inside try still runs the finally block: the stream is closed and
                    // the entity's remaining content is consumed before the bitmap reaches the
                    // caller.
                    try {
                        inputStream = bufHttpEntity.getContent();
                        return getBitmap(imageUrl, inputStream, len, progressCallback);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        entity.consumeContent();
                    }
                }
            }
        } catch (IOException e) {
            // The IOException, IllegalStateException and generic Exception handlers all abort the
            // request and log only in debug builds. The method then ends up at the null return
            // below.
            if (request != null) {
                request.abort();
            }
            if (DXLogUtil.DEBUG) {
                DXLogUtil.i("图片路径非法：" + imageUrl);
            }
        } catch (IllegalStateException e) {
            if (request != null) {
                request.abort();
            }
            if (DXLogUtil.DEBUG) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (request != null) {
                request.abort();
            }
            if (DXLogUtil.DEBUG) {
                e.printStackTrace();
            }
        } catch (OutOfMemoryError oom) {
            // An OutOfMemoryError is caught here as well, so a failed download never throws to the
            // caller.
            if (DXLogUtil.DEBUG) {
                oom.printStackTrace();
            }
            if (request != null) {
                request.abort();
            }
        } finally {
            // Runs on every path, including the early returns, and releases the client's
            // connections.
            client.getConnectionManager().shutdown();
        }
        // Reached after every failure and every case that was not decoded.
        return null;
    }

    // 下载图片总流量
    private synchronized static void saveImageTrafficStatsPreferences(
            DownloadImageTrafficStats imageUrlStats) {
        // Appends one record to the stats file: the URL, the byte count, and the new running
        // total, both as a raw number and through unitExchange, with each line ending in CRLF and
        // a blank line between records.
        if (imageUrlStats != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("图片路径：" + imageUrlStats.getImageUrl()).append("\r\n");
            buffer.append("图片字节：" + imageUrlStats.getImageBytes()).append(
                    "\r\n");
            // The new total is this image's bytes plus the total parsed from the last record
            // already in the file. Example: the last record holds 1500 and this image is 500
            // bytes, so 2000 is written.
            long imageTotalTrafficStats = imageUrlStats.getImageBytes()
                    + getImageTotalTrafficStats();
            buffer.append(
                    "当前下载图片总流量："
                            + imageTotalTrafficStats
                            + "==>"
                            + DXUtils
                            .unitExchange(imageTotalTrafficStats))
                    .append("\r\n");
            // The true flag makes WriteStringToFile append, so the file keeps growing and the
            // latest record is always the last one.
            FileHelper.WriteStringToFile(buffer.toString() + "\r\n",
                    FileConstants.imageTrafficStatsPath, true);
        }
    }

    // 下载图片总流量
    private static long getImageTotalTrafficStats() {
        // Recovers the running total from the last record appendSaveImage wrote. It returns 0 when
        // the file is empty, has no total marker, or the text cannot be parsed.
        String totalTrafficStatsFileContent = FileHelper
                .ReadStringFromFile(FileConstants.imageTrafficStatsPath);
        long bytes = 0;
        if (!StringUtils.isEmpty(totalTrafficStatsFileContent)) {
            // The search runs on the trimmed content, and so do the later "==>" search and the
            // substring. All three indexes therefore refer to the same string.
            int currectTotalTrafficStatsBytesIndex = totalTrafficStatsFileContent
                    .trim().lastIndexOf("当前下载图片总流量：");
            if (currectTotalTrafficStatsBytesIndex > -1) {
                try {
                    // The number sits between the last total marker and the last "==>". For
                    // "当前下载图片总流量：2000==>..." the substring is "2000".
                    int currectTotalTrafficStatsBytesLastIndex = totalTrafficStatsFileContent
                            .trim().lastIndexOf("==>");
                    String totalTrafficStatsBytesString = totalTrafficStatsFileContent
                            .trim().substring(
                                    currectTotalTrafficStatsBytesIndex
                                            + "当前下载图片总流量：".length(),
                                    currectTotalTrafficStatsBytesLastIndex);
                    // A bad number or wrong index order throws here and is caught below, leaving
                    // bytes at 0. The next record then restarts the total from this image alone.
                    bytes = Long.valueOf(totalTrafficStatsBytesString);
                } catch (Exception e) {
                    if (DXLogUtil.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bytes;
    }

    /**
     * HTTP settings shared by every download client.
     */
    private static HttpParams createHttpParams() {
        final HttpParams params = new BasicHttpParams();
        // Turns off the check for stale pooled connections before each request. Connect and
        // socket-read timeouts are both 45000 ms (45 seconds), and the socket buffer is 40960
        // bytes (40 KiB).
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 45000);
        HttpConnectionParams.setSoTimeout(params, 45000);
        HttpConnectionParams.setSocketBufferSize(params, 40960);
        return params;
    }

    /**
     * Copies in to out until end of stream, 4 KiB at a time. Neither stream is closed here;
     * callers flush and close them.
     */
    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        final byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * Reads the rest of the stream into memory and closes inStream.
     */
    private static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        // Reads in 1024-byte chunks until read returns -1. Each chunk is flushed, though a
        // ByteArrayOutputStream holds everything in memory anyway.
        while ((len = inStream.read(buffer, 0, 1024)) != -1) {
            outStream.write(buffer, 0, len);
            outStream.flush();
        }
        // Both streams are closed before the bytes are taken. So a stream given to readStream
        // cannot be read again by later fallbacks unless closing it has no effect.
        outStream.close();
        inStream.close();
        final byte[] data = outStream.toByteArray();
        return data;
    }

    /**
     * Moves the stream back to its mark so a later fallback can decode from the start again. If
     * reset throws an IOException, it is ignored and the stream stays where it was.
     */
    private static void rewind(InputStream is) {
        try {
            is.reset();
        } catch (IOException e) {
        }
    }

    /**
     * Decode options for large images: a sample size of 3 makes BitmapFactory decode a smaller
     * image than the source. RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    public static BitmapFactory.Options getCompressOpt() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 3;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The purgeable and input-shareable flags let the system free the pixel memory and decode
        // it again from the kept input when it is needed.
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    /**
     * The same options as getCompressOpt but with no subsampling, used when the content length is
     * at most 204800 bytes.
     */
    private static BitmapFactory.Options getOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    // 依次尝试多种方式解码图片，成功即返回
    private synchronized static Bitmap getBitmap(String imageUrl,
                                                 InputStream is, long len,
                                                 DownloadImage.DownloadProgressCallback prog) {
        // The same fields are shared by every strategy below. byteInputStim holds the bytes of the
        // current attempt, and inputStream and outputStream hold its open streams. Each strategy
        // runs only while bitmap is still null.
        Bitmap bitmap = null;
        byte[] byteInputStim = null;

        InputStream inputStream = null;
        OutputStream outputStream = null;
        // With a callback and a known length, the body is read once with progress reports and
        // decoded a single time, with no fallbacks. Otherwise the strategies run in the order of
        // the comments: 4, 7, 6, 1, 2, 3, 5.
        if (prog != null && len > 0) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int nRead;
            byte[] data = new byte[512];
            int progress = 0;
            // The total passed to updateProgress is the content length cast to int.
            int size = (int) len;
            try {
                // The loop stops on the first read that returns 0 or less. Before each chunk is
                // stored, the callback is asked whether to cancel; if it says yes, the method
                // returns null and drops what it has read.
                while ((nRead = is.read(data)) > 0) {
                    if (prog.updateCancelled()) {
                        return null;
                    }
                    buffer.write(data, 0, nRead);
                    // The done count is the number of earlier reads times 512 plus this read.
                    // Example: after two reads of 512 and a third of 100 bytes it reports 1124.
                    prog.updateProgress(size, progress * 512 + nRead);
                    progress++;

                    try {
                        // Sleeps 1 ms after each 512-byte chunk, so a large image adds a delay in
                        // proportion to its size.
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                byteInputStim = buffer.toByteArray();
            } catch (IOException exh) {
                exh.printStackTrace();
            }
            // Decoded with getOptions whatever the size, so the 204800-byte compression threshold
            // does not apply on this path.
            bitmap = BitmapFactory.decodeByteArray(byteInputStim, 0,
                    byteInputStim.length, getOptions());
        } else {
            // 方式四
            if (is != null) {
                FlushedInputStream flush = null;
                try {
                    try {
                        // Strategy four decodes straight from the stream, wrapped so the decoder's
                        // skips run to completion.
                        flush = new FlushedInputStream(is);

                        // When ImageUtil.isComputeSampleSize is set, ImageUtil decodes with
                        // MIN_SIDE_LENGTH for both sides. Otherwise a body over 204800 bytes (200
                        // KiB) uses getCompressOpt and a smaller one uses getOptions. Every later
                        // strategy makes the same choice.
                        if (ImageUtil.isComputeSampleSize) {
                            bitmap = ImageUtil.getBitmapFromStream(flush,
                                    ImageUtil.MIN_SIDE_LENGTH,
                                    ImageUtil.MIN_SIDE_LENGTH);
                        } else {
                            // The threshold tests the response's content length passed in as len,
                            // not the size of the bytes actually read.
                            if (len > 204800) {
                                bitmap = BitmapFactory.decodeStream(flush, null,
                                        getCompressOpt());
                            } else {
                                bitmap = BitmapFactory.decodeStream(flush, null,
                                        getOptions());
                            }
                        }
                        if (DXLogUtil.DEBUG) {
                            DXLogUtil.e("imageUrl ==4=== " + imageUrl + ", bitmap " + bitmap);
                        }
                    } catch (OutOfMemoryError oom) {
                        if (DXLogUtil.DEBUG) {
                            DXLogUtil.v("error 4 " + oom.toString());
                            oom.printStackTrace();
                        }
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    } catch (Exception e) {
                        if (DXLogUtil.DEBUG) {
                            DXLogUtil.v("error 4 " + e.toString());
                            e.printStackTrace();
                        }
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    }
                } finally {
                    // Closing the wrapper also closes is, which the later strategies still rewind
                    // and read.
                    if (null != flush) {
                        try {
                            flush.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            // 方式七
            if (bitmap == null && is != null) {
                // Strategy seven rewinds first, because strategy four may have read is partway or
                // to the end.
                rewind(is);
                try {
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    outputStream = new BufferedOutputStream(byteStream, 4096);
                    // Copies the rest of is through a 4096-byte buffer into memory, then decodes
                    // the byte array with the same option rules.
                    copy(is, outputStream);
                    outputStream.flush();

                    byteInputStim = byteStream.toByteArray();

                    if (byteInputStim != null) {
                        if (ImageUtil.isComputeSampleSize) {
                            bitmap = ImageUtil.getBitmapByteArray(
                                    byteInputStim, ImageUtil.MIN_SIDE_LENGTH,
                                    ImageUtil.MIN_SIDE_LENGTH);
                        } else {
                            if (len > 204800) {
                                bitmap = BitmapFactory.decodeByteArray(
                                        byteInputStim, 0, byteInputStim.length,
                                        getCompressOpt());
                            } else {
                                bitmap = BitmapFactory.decodeByteArray(
                                        byteInputStim, 0, byteInputStim.length,
                                        getOptions());
                            }
                        }
                        if (DXLogUtil.DEBUG) {
                            DXLogUtil.e("imageUrl ==7=== " + imageUrl + ", bitmap " + bitmap);
                        }
                    }

                } catch (OutOfMemoryError oom) {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.v("error 7 " + oom.toString());
                        oom.printStackTrace();
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                } catch (Exception e) {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.v("error 7 " + e.toString());
                        e.printStackTrace();
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                } finally {
                    try {

                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException exh) {
                    }
                }
            }
            // 方式六
            if (bitmap == null && is != null) {
                try {
                    // Strategy six rewinds again and reads the rest of is into memory with
                    // readStream, which closes is when it is done.
                    rewind(is);
                    byteInputStim = readStream(is);
                    if (byteInputStim != null) {

                        if (ImageUtil.isComputeSampleSize) {
                            bitmap = ImageUtil.getBitmapByteArray(
                                    byteInputStim, ImageUtil.MIN_SIDE_LENGTH,
                                    ImageUtil.MIN_SIDE_LENGTH);
                        } else {
                            if (len > 204800) {
                                bitmap = BitmapFactory.decodeByteArray(
                                        byteInputStim, 0,
                                        byteInputStim.length,
                                        getCompressOpt());
                            } else {
                                bitmap = BitmapFactory.decodeByteArray(
                                        byteInputStim, 0,
                                        byteInputStim.length, getOptions());
                            }
                        }

                        if (DXLogUtil.DEBUG) {
                            DXLogUtil.e("imageUrl ==6=== " + imageUrl + ", bitmap " + bitmap);
                        }
                    }
                } catch (OutOfMemoryError oom) {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.v("error 6 " + oom.toString());
                        oom.printStackTrace();
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                } catch (Exception e) {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.v("error 6 " + e.toString());
                        e.printStackTrace();
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                } finally {
                    byteInputStim = null;
                }
            }
            // 方式一
            URL imageURL = null;
            if (bitmap == null) {
                try {
                    // Strategies one, two and three fetch the URL again through java.net with a
                    // plain connection. They use neither the HttpClient proxy nor the sessionId
                    // header.
                    imageURL = new URL(imageUrl);
                    // getContent is cast to InputStream. Any other content type throws
                    // ClassCastException, which is caught below so the next strategy runs.
                    inputStream = (InputStream) imageURL.getContent();
                    if (inputStream != null) {
                        byteInputStim = readStream(inputStream);
                        if (byteInputStim != null) {

                            if (ImageUtil.isComputeSampleSize) {
                                bitmap = ImageUtil.getBitmapByteArray(
                                        byteInputStim, ImageUtil.MIN_SIDE_LENGTH,
                                        ImageUtil.MIN_SIDE_LENGTH);
                            } else {
                                if (len > 204800) {
                                    bitmap = BitmapFactory.decodeByteArray(
                                            byteInputStim, 0,
                                            byteInputStim.length,
                                            getCompressOpt());
                                } else {
                                    bitmap = BitmapFactory.decodeByteArray(
                                            byteInputStim, 0,
                                            byteInputStim.length, getOptions());
                                }
                            }

                            if (DXLogUtil.DEBUG) {
                                DXLogUtil.e("imageUrl ==1=== " + imageUrl + ", bitmap " + bitmap);
                            }
                        }
                    }
                } catch (OutOfMemoryError oom) {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.v("error 1 " + oom.toString());
                        oom.printStackTrace();
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                } catch (Exception ex) {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.v("error 1 " + ex.toString());
                        ex.printStackTrace();
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException exh) {
                    }
                    inputStream = null;
                    imageURL = null;
                    byteInputStim = null;
                }
                // A decoded bitmap is returned at once, so strategies two, three and five are
                // skipped.
                if (bitmap != null) {
                    return bitmap;
                }
            }

            // 方式二
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            ByteArrayOutputStream dataStream = null;

            if (bitmap == null) {
                // Strategy two opens the URL stream with a 1024-byte buffer and copies it fully
                // into memory before decoding.
                try {
                    in = new BufferedInputStream(new URL(
                            imageUrl).openStream(), 1024);
                    // openStream either returns a stream or throws, so this check is always true
                    // here. A failure to open goes to the catch blocks.
                    if (in != null) {
                        dataStream = new ByteArrayOutputStream();
                        out = new BufferedOutputStream(dataStream, 1024);
                        copy(in, out);
                        out.flush();
                        byteInputStim = dataStream.toByteArray();

                        if (byteInputStim != null) {
                            if (ImageUtil.isComputeSampleSize) {
                                bitmap = ImageUtil.getBitmapByteArray(
                                        byteInputStim, ImageUtil.MIN_SIDE_LENGTH,
                                        ImageUtil.MIN_SIDE_LENGTH);
                            } else {
                                if (len > 204800) {
                                    bitmap = BitmapFactory.decodeByteArray(
                                            byteInputStim, 0,
                                            byteInputStim.length,
                                            getCompressOpt());
                                } else {
                                    bitmap = BitmapFactory.decodeByteArray(
                                            byteInputStim, 0,
                                            byteInputStim.length, getOptions());
                                }
                            }

                            if (DXLogUtil.DEBUG) {
                                DXLogUtil.e("imageUrl ==2=== " + imageUrl + ", bitmap " + bitmap);
                            }
                        }
                        if (bitmap != null) {
                            return bitmap;
                        }
                    }
                } catch (OutOfMemoryError oom) {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.v("error 2 " + oom.toString());
                        oom.printStackTrace();
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                } catch (Exception ex) {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.v("error 2 " + ex.toString());
                        ex.printStackTrace();
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (dataStream != null) {
                            dataStream.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException exh) {
                    }
                    byteInputStim = null;
                }
            }

            // 方式三
            if (bitmap == null) {
                try {
                    // Strategy three opens an HttpURLConnection and reads exactly Content-Length
                    // bytes into a preallocated array.
                    HttpURLConnection conn = (HttpURLConnection) new URL(
                            imageUrl).openConnection();
                    conn.setDoInput(true);
                    conn.connect();

                    inputStream = conn.getInputStream();
                    if (inputStream != null) {
                        // With no Content-Length header the length is -1 and this strategy decodes
                        // nothing.
                        int length = conn.getContentLength();
                        if (length >= 0) {
                            // If the stream ends before length bytes arrive, the tail of the array
                            // stays zero and the decoder sees those zero bytes.
                            byteInputStim = new byte[length];
                            byte[] data = new byte[512];
                            int readLen;
                            int destPos = 0;
                            // Each read asks for no more than the space left, so destPos never
                            // passes length. Example: length 1000 gives reads of 512 then 488.
                            while (destPos < length
                                    && (readLen = inputStream.read(data, 0,
                                    Math.min(data.length, length - destPos))) > 0) {
                                System.arraycopy(data, 0, byteInputStim,
                                        destPos, readLen);
                                destPos += readLen;
                            }

                            if (ImageUtil.isComputeSampleSize) {
                                bitmap = ImageUtil.getBitmapByteArray(
                                        byteInputStim, ImageUtil.MIN_SIDE_LENGTH,
                                        ImageUtil.MIN_SIDE_LENGTH);
                            } else {
                                // The threshold again uses the first response's len, not the
                                // length of this second download.
                                if (len > 204800) {
                                    bitmap = BitmapFactory.decodeByteArray(
                                            byteInputStim, 0,
                                            byteInputStim.length,
                                            getCompressOpt());
                                } else {
                                    bitmap = BitmapFactory.decodeByteArray(
                                            byteInputStim, 0,
                                            byteInputStim.length, getOptions());
                                }
                            }

                            if (DXLogUtil.DEBUG) {
                                DXLogUtil.e("imageUrl ==3=== " + imageUrl + ", bitmap " + bitmap);
                            }
                        }
                    }
                } catch (OutOfMemoryError oom) {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.v("error 3 " + oom.toString());
                        oom.printStackTrace();
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                } catch (Exception ex) {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.v("error 3 " + ex.toString());
                        ex.printStackTrace();
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException exh) {
                        }
                    }
                    inputStream = null;
                    byteInputStim = null;
                }
            }

            // 方式五
            if (bitmap == null && is != null) {
                // Strategy five rewinds is and decodes it through PlurkInputStream, which changes
                // certain bytes as they are read.
                PlurkInputStream plurk = null;
                try {
                    rewind(is);
                    plurk = new PlurkInputStream(is);
                    if (ImageUtil.isComputeSampleSize) {
                        bitmap = ImageUtil.getBitmapFromStream(plurk,
                                ImageUtil.MIN_SIDE_LENGTH,
                                ImageUtil.MIN_SIDE_LENGTH);
                    } else {
                        if (len > 204800) {
                            bitmap = BitmapFactory.decodeStream(plurk, null,
                                    getCompressOpt());
                        } else {
                            bitmap = BitmapFactory.decodeStream(plurk, null,
                                    getOptions());
                        }
                    }

                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.e("imageUrl ==5=== " + imageUrl + ", bitmap " + bitmap);
                    }
                    // On success it returns here. On failure it falls through to the final return
                    // with whatever bitmap holds.
                    if (bitmap != null) {
                        return bitmap;
                    }
                } catch (OutOfMemoryError oom) {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.v("error 5 " + oom.toString());
                        oom.printStackTrace();
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.v("error 5 " + e.toString());
                        e.printStackTrace();
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } finally {
                    if (plurk != null) {
                        try {
                            plurk.close();
                        } catch (IOException exh) {
                        }
                    }
                }
            }
        }
        // Reached after the progress branch, or when strategy five is skipped or fails. In the
        // progress branch the value may be null if decoding failed.
        return bitmap;
    }

    /**
     * Filters only the three-argument read, so single-byte reads and skips pass through unchanged.
     * It is used only by strategy five in getBitmap.
     */
    public static class PlurkInputStream extends FilterInputStream {

        protected PlurkInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read(byte[] buffer, int byteOffset, int byteCount)
                throws IOException {
            // At end of stream ret is -1, so the loop bound is below its start and nothing
            // changes. Reads shorter than 11 bytes are also left unchanged.
            int ret = super.read(buffer, byteOffset, byteCount);
            // Starts 6 bytes after byteOffset and stops 4 before the end of the bytes just read, so
            // buffer[i + 4] stays within them. For every ',' byte, if the next byte is 1..48 and
            // the one after it is 0, the next byte is set to 0. The same test runs on the pair at
            // i + 3 and i + 4.
            for (int i = byteOffset + 6; i < byteOffset + ret - 4; i++) {
                if (buffer[i] == ',') {
                    if (buffer[i + 2] == 0 && buffer[i + 1] > 0
                            && buffer[i + 1] <= 48) {
                        buffer[i + 1] = 0;
                    }
                    if (buffer[i + 4] == 0 && buffer[i + 3] > 0
                            && buffer[i + 3] <= 48) {
                        buffer[i + 3] = 0;
                    }
                }
            }
            // The count from the wrapped stream is returned unchanged. Only byte values inside the
            // range just read are rewritten.
            return ret;
        }
    }

}
