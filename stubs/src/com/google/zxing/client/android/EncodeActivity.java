/* Stand-in for zxing's Android encode screen: shows ENCODE_DATA as a QR code drawn with zxing core. */
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class EncodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        try {
            // Always draws a QR code 400 pixels square, unlike zxing's encode screen, which also
            // honours the ENCODE_FORMAT and ENCODE_TYPE extras.
            BitMatrix matrix = new QRCodeWriter().encode(getIntent().getStringExtra("ENCODE_DATA"), BarcodeFormat.QR_CODE, 400, 400);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            image.setImageBitmap(Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            finish();
        }
    }
}
