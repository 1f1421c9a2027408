/*
 * A test screen for RGB565 pixel data. Moving the seek bar or pressing convert calls shamorty,
 * which fills a fresh 80x60 RGB_565 bitmap with one 16-bit value, shows it in image_show and lists
 * its bytes in result. shamorty also keeps those bytes in the static bytesarray, from which the
 * backky button rebuilds a second bitmap in image_new. The rgb565 button converts a blank bitmap
 * to ARGB_8888 and back and shows the row size and a sample pixel at each step. Touching
 * image_show reports the red, green and blue values of the touched pixel in whichever bitmap_image
 * was built last.
 */
package ir.welretix.z_jsonbluetoothjoy_stickday_time;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class image_factory extends AppCompatActivity {
    /**
     * Shared by the touch handler, shamorty and the rgb565 button. The last two replace it and the
     * touch handler reads it, so it must be set before image_show is touched.
     */
    Bitmap bitmap_image;
    ImageView image_show,image2_new;

    Button convertt,baccky,rgb565;
    int touchX, touchY;
    TextView result,result2;
    SeekBar rgb565_seek;
/**
 * Static, so the last buffer built by shamorty persists across instances of this activity.
 */
public static byte[] bytesarray;
    Bitmap bitmap_image2;





int pixel;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_factory);
        convertt=(Button)findViewById(R.id.convert);
        baccky=(Button)findViewById(R.id.backky);
        rgb565=(Button)findViewById(R.id.rgb565_);
        image_show=(ImageView)findViewById(R.id.image_pixel_show);
        image2_new=(ImageView)findViewById(R.id.image_new);
        result=(TextView)findViewById(R.id.result);
        result2=(TextView)findViewById(R.id.result2);

        rgb565_seek=(SeekBar)findViewById(R.id.rgb565_seek);
        // 65535 is the largest 16-bit value, so the bar covers every RGB565 pixel value.
        rgb565_seek.setMax(65535);
        // The listener is attached below, so this initial value does not call shamorty.
        rgb565_seek.setProgress(90);

        rgb565_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress step rebuilds the bitmap and its byte list, including changes
                // made by code rather than by the user.
                shamorty(progress);
                result2.setText("0x"+Integer.toHexString(progress));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        image_show.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                convertt.setText("x= " + String.valueOf(event.getX() + " , y= " + String.valueOf(event.getY())));
                // The view wraps the bitmap, so a touch that slides off it reads the nearest edge pixel.
                touchX = Math.min(Math.max((int) event.getX(), 0), bitmap_image.getWidth() - 1);
                touchY = Math.min(Math.max((int) event.getY(), 0), bitmap_image.getHeight() - 1);



// getPixel returns a 32-bit ARGB colour even for an RGB_565 bitmap, so the 5- and 6-bit channels
// come back scaled to the 0 to 255 range.
pixel = bitmap_image.getPixel(touchX, touchY);

                int redValue = Color.red(pixel);

                int blueValue = Color.blue(pixel);

                int greenValue = Color.green(pixel);
                result.setText(String.valueOf("red="+redValue+"green="+greenValue+"blue="+blueValue));



                return true;

            }

        });

        rgb565.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int d_with=80;
                int d_hite=60;


                        bitmap_image = Bitmap.createBitmap(d_with, d_hite, Bitmap.Config.RGB_565);
                        // The ARGB_8888 copy is mutable and uses 4 bytes per pixel, so its row
                        // size is at least 80 * 4 = 320, against at least 160 after the RGB_565
                        // copy below.
                        bitmap_image = bitmap_image.copy(Bitmap.Config.ARGB_8888, true);
                rgb565.setText( "row="+Integer.toString(bitmap_image.getRowBytes())+" - hight"+Integer.toString(bitmap_image.getHeight())+" - witgh="+Integer.toString(bitmap_image.getWidth()) );

                // Pixel (18,14) lies inside the 80x60 bitmap, and the same pixel is read after
                // each conversion so the two hex values can be compared.
                result .setText("ARGB8888="+bitmap_image.getConfig().toString()+"\npixel=0x"+Integer.toHexString(bitmap_image.getPixel(18,14)));

                bitmap_image =  bitmap_image.copy(Bitmap.Config.RGB_565, true);
                convertt .setText( "row="+Integer.toString(bitmap_image.getRowBytes())+" - hight"+Integer.toString(bitmap_image.getHeight())+" - witgh="+Integer.toString(bitmap_image.getWidth()) );

                result2 .setText("RGB565="+bitmap_image.getConfig().toString()+"\npixel=0x"+Integer.toHexString(bitmap_image.getPixel(18, 14)));

            }
        });

convertt.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

        // The convert button fills with a fixed value instead of the seek bar position.
        shamorty(2736);
    }
});
        baccky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shamorty's buffer holds raw 80x60 RGB565 pixels, so they are copied back into a
                // bitmap of that size. Before any shamorty call there are no bytes to show.
                if (bytesarray == null) return;
                bitmap_image2 = Bitmap.createBitmap(80, 60, Bitmap.Config.RGB_565);
                // copyPixelsFromBuffer throws if the buffer holds fewer bytes than the bitmap
                // needs, which is why the size must match what shamorty allocated.
                bitmap_image2.copyPixelsFromBuffer(ByteBuffer.wrap(bytesarray));

               image2_new.setImageBitmap(bitmap_image2);
            }
        });

    }

// fills an 80x60 RGB565 bitmap with one colour value and shows its bytes
void shamorty(int progress)
{
    int d_with=80;
    int d_hite=60;


    bitmap_image = Bitmap.createBitmap(d_with, d_hite, Bitmap.Config.RGB_565);
     ArrayList<String> hex_bytes = new ArrayList<String>();
    // For 80 pixels of 2 bytes each, a 160-byte row gives 160 * 60 = 9600 bytes, an even count, as
    // the loop below requires.
    int size=bitmap_image.getRowBytes() * bitmap_image.getHeight();
     bytesarray = new byte[size];
    for (int iii=0; iii<bytesarray.length;iii+=2)
    {

        // Each pixel is written as [low byte, high byte]; for example, 2736 = 0x0AB0 gives bytes
        // 0xB0, 0x0A. The loop steps by 2, which relies on the buffer size being even.
        bytesarray[iii] =(byte)(progress);
        // progress/256 is the high byte for any value up to 65535; for example, 65535/256 = 255,
        // which the byte cast stores as -1, that is 0xFF.
        bytesarray[iii+1] =(byte) (progress/256);//msb
    }
    ByteBuffer buffer=ByteBuffer.wrap(bytesarray,0,bytesarray.length);
    // copyPixelsFromBuffer reads the bytes in the bitmap's native (little-endian) byte order, so
    // the low byte comes first and the pixel holds the seek value.
    bitmap_image.copyPixelsFromBuffer(buffer);
    image_show.setImageBitmap(bitmap_image);

    rgb565 .setText( "row="+Integer.toString(bitmap_image.getRowBytes())+"hight"+Integer.toString(bitmap_image.getHeight())+"witgh="+Integer.toString(bitmap_image.getWidth()) );



    for (int iii=0; iii<bytesarray.length;iii++)
    {
        // Masking with 0xFF turns a negative byte back into the 0 to 255 range, so the byte 0xB0
        // prints as 0xb0 rather than 0xffffffb0.
        hex_bytes.add("0x"+Integer.toHexString(bytesarray[iii] & 0xFF));
    }
    // Shows the byte count, which is 9600 for this bitmap size.
    convertt.setText( Integer.toString(bytesarray.length)) ;

    // Lists every byte, so this text holds thousands of entries.
    result .setText(hex_bytes.toString()) ;



}
}
