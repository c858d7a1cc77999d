// Stand-in for the formaldehyde meter on USB, a device that is not rebuilt (test scope: it drives Robolectric's
// shadows). It attaches a USB device with one interface and a bulk IN endpoint to ShadowUsbManager with
// permission granted, sends 9-byte frames for the readings it is given through
// ShadowUsbDeviceConnection.writeIncomingData, and detaches, broadcasting both as Android does.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;

import java.lang.reflect.Field;

import cem.wuhao.hcho.UsbService;
import mylib.Utils;

public class StandInMeter {
    public static final int FRAME_LENGTH = 9;

    private final Context context;
    private final UsbDevice device;

    public StandInMeter(Context context) {
        this.context = context;
        UsbEndpoint in = new UsbEndpoint(UsbConstants.USB_DIR_IN | 1, UsbConstants.USB_ENDPOINT_XFER_BULK, FRAME_LENGTH, 0);
        UsbInterface usbInterface = new UsbInterface(0, 0, "meter", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        usbInterface.setEndpoints(new Parcelable[]{in});
        UsbConfiguration configuration = new UsbConfiguration(1, "meter", 0, 50);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "stand-in", "HCHO meter",
                "1.0", new UsbConfiguration[]{configuration}, null, false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }

    /** One frame: 0xFF, gas, unit (ppm), decimals, the reading in thousandths, range 5000, checksum. */
    public static byte[] frame(float ppm) {
        int value = Math.round(ppm * 1000);
        byte[] frame = {(byte) 0xFF, 0x17, 0x04, 0x03, (byte) (value >> 8), (byte) value, 0x13, (byte) 0x88, 0};
        frame[8] = Utils.fucCheckSum(frame);
        return frame;
    }

    public void attach() {
        shadowOf(usbManager()).addOrUpdateUsbDevice(device, true);
        broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED);
    }

    public void detach() {
        shadowOf(usbManager()).removeUsbDevice(device);
        broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED);
    }

    public void send(UsbService service, float... ppm) {
        for (float value : ppm) {
            send(service, frame(value));
        }
    }

    /** Writes bytes to the connection the service opened, once its read request is queued. */
    public void send(UsbService service, byte[] bytes) {
        for (int tries = 0; ; tries++) {
            try {
                shadowOf(connectionOf(service)).writeIncomingData(bytes);
                return;
            } catch (IllegalStateException notYetReading) {
                if (tries == 500) throw notYetReading;
                sleep();
            }
        }
    }

    private static UsbDeviceConnection connectionOf(UsbService service) {
        try {
            Field field = UsbService.class.getDeclaredField("connection");
            field.setAccessible(true);
            return (UsbDeviceConnection) field.get(service);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private UsbManager usbManager() {
        return (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    private void broadcast(String action) {
        context.sendBroadcast(new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
