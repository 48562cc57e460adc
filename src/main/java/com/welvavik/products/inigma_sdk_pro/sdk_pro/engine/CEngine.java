/*
 * A JNI bridge to the native decoder library, which is loaded when the class initializes. The
 * constructor calls Init, and Start and Stop open and close a session using DECODE_* flags.
 * DecodeSymbol passes a frame to native Decode, stores the result bytes and the symbol type, mode
 * and version in fields, and hands them to the Observer. Every native call is wrapped, so a
 * failure becomes a default value. Dump and uploadBuffer send a frame as hex text in an HTTP POST.
 */
package com.welvavik.products.inigma_sdk_pro.sdk_pro.engine;

import android.app.Activity;
import android.os.Build;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CEngine 
{
    /**
     * If the library is missing, loadLibrary throws and class initialization fails before any
     * wrapper's catch can run.
     */
    static 
    {
        System.loadLibrary("i_nigma_sdk_pro");
    }
    
    // Return codes for checking product licensing state
    public static final int LICENSE_NOT_VALID                   = 0;
    /**
     * These are the values from GetLicenseStatus and CheckLicense. SetLicense counts only
     * LICENSE_VALID as success.
     */
    public static final int LICENSE_TEMPORARILY_VALID           = 1;
    public static final int LICENSE_VALID                       = 2;
    
    // List of all supported decoding modes
    public static final int MODE_NONE                           = 0 ;
    /**
     * DecodeSymbol resets the mode to MODE_NONE before each decode.
     */
    public static final int MODE_FCN1                           = 1 ;
    public static final int MODE_FCN2                           = 2 ;
    
    // List of all supported decoding flags
    public static final int DECODE_QRCODE                       = 0x00000001;
    /**
     * Each flag is a separate bit, so they can be ORed together for Start.
     * DECODE_INVERSE_BLACK_AND_WHITE sits apart at bit 15.
     */
    public static final int DECODE_DATAMATRIX                   = 0x00000002;
    public static final int DECODE_EAN8                         = 0x00000004;
    public static final int DECODE_EAN13                        = 0x00000008;
    public static final int DECODE_EAN128                       = 0x00000010;
    public static final int DECODE_EAN39                        = 0x00000020;
    public static final int DECODE_PDF417                       = 0x00000040;
    public static final int DECODE_NW7                          = 0x00000080;
    public static final int DECODE_I2OF5                        = 0x00000100;
    public static final int DECODE_GS1                          = 0x00000200;
    public static final int DECODE_MICRO_QR                     = 0x00000400;
    public static final int DECODE_INVERSE_BLACK_AND_WHITE      = 0x00008000;
                                    
    // List of all supported decoding parameters
    public static final int PARAM_TWO_OF_5_CHECKSUM_DIGIT       = 16;
    /**
     * These are the ids passed to SetParameters.
     */
    public static final int PARAM_TWO_OF_5_MIN_CODELENGTH       = 17;
    public static final int PARAM_TWO_OF_5_MAX_CODELENGTH       = 18;
    
    //List of types of barcodes
    public static final int TYPE_NONE                           = 0;
    /**
     * These are the values reported by GetSymbolType and GetDecodedType; TYPE_NONE means nothing
     * was decoded.
     */
    public static final int TYPE_QRCODE                         = 1;
    public static final int TYPE_DATAMATRIX                     = 2;
    public static final int TYPE_EAN8                           = 3;
    public static final int TYPE_EAN13                          = 4;
    public static final int TYPE_EAN128                         = 5;
    public static final int TYPE_EAN39                          = 6;
    public static final int TYPE_PDF417                         = 7;
    public static final int TYPE_NW7                            = 8;
    public static final int TYPE_I2OF5                          = 9;
    public static final int TYPE_GS1                            = 10;
    public static final int TYPE_MICRO_QR                       = 11;

    /**
     * Holds the bytes of the last decode. It is null before the first decode, after a negative
     * length and after a native exception.
     */
    byte[]      m_Result                = null;
    
    int         m_nUserDecodingFlags    = 0;
    int         m_DecodedType           = TYPE_NONE;
    int         m_DecodedMode           = MODE_NONE;
    int         m_nDecodedVersion       = 0;

    // Observer notified with the decoded barcode info
    public interface Observer
    {
        void OnDecodingResults(int type, int mode, byte[] pData);
    }
    
    /**
     * These are implemented in the loaded library. The public wrappers below call them and catch
     * Throwable.
     */
    native void         Init(Activity pContext);
    native void         UnInit();
    native int          Decode(byte[] pImage, int w, int h);
    native String       GetEngineVersion();
    native int          GetSymbolType();
    native int          GetSymbolMode();
    native int          GetSymbolVersion();
    native String       GetLicenseRequest();
    native int          GetLicenseStatus();
    native void         SetLicenseData(byte[] data);
    native void         SetDecodeParameter(int id, int value);
    native boolean      GetResults(byte[] data);
    native boolean      StartSession(int nDecodeFlags);
    native void         StopSession();
    
    Observer                    observer;
    
    public                      CEngine(Activity context, Observer listener)
    {
        observer    = listener;
        // An Init failure is swallowed, so the object is still built.
        try {Init(context);} catch (Throwable ignore) {}
    }
    public void                 Destroy()
    {
        try {UnInit();} catch (Throwable ignore) {}
    }
    public void                 SetObserver(Observer pObserver)
    {
        observer = pObserver;
    }
    /**
     * pixels must hold at least w*h bytes, one per pixel, so a 640x480 frame needs 307200.
     * Otherwise the method returns false, does not notify and keeps the old results. Accepted
     * input always notifies and returns true, whether or not a symbol was found.
     */
    public boolean              DecodeSymbol(byte[] pixels, int w, int h)
    {
        boolean bOk = false;
        if (null != pixels && pixels.length >= w * h)
        {
            // Reset first so that a failed decode cannot report the previous symbol.
            m_Result                = null;
            m_DecodedType           = CEngine.TYPE_NONE;
            m_DecodedMode           = CEngine.MODE_NONE;
            m_nDecodedVersion       = 0;
            
            boolean bRot90 = false;
            
            try
            {
                // For one exact manufacturer and model pair on API level 8 or lower, width and
                // height are passed to Decode swapped.
                if (android.os.Build.VERSION.SDK_INT <= 8)
                {
                    String m = android.os.Build.MANUFACTURER.trim().toUpperCase();
                    String pm = android.os.Build.MODEL.trim().toUpperCase();
                    if (m.startsWith("SAMSUNG") && pm.startsWith("GT-P1000"))
                    {
                        bRot90 = true;
                    }
                }
            }
            catch (Throwable e1) {}

            int nLength = 0;
            try
            {
                if (bRot90)
                {
                    // Only the dimensions are swapped, so a 640x480 frame is described as 480x640
                    // and the bytes are untouched.
                    nLength = Decode(pixels, h, w);
                }
                else
                {
                    nLength = Decode(pixels, w, h);
                }
                                
                // Zero gives an empty array. If GetResults returns false, m_Result keeps the
                // allocated array while type, mode and version stay at none and 0.
                if (nLength >= 0)
                {
                    m_Result = new byte[nLength];
                    if (GetResults(m_Result))
                    {
                        m_nDecodedVersion   = GetSymbolVersion();
                        m_DecodedType       = GetSymbolType();
                        m_DecodedMode       = GetSymbolMode();
                    }
                }
            }
            catch (Throwable ignore) 
            {
                // After a native exception the observer receives null data.
                try
                {
                    m_Result = null;
                }
                catch (Throwable ignore2) {}
            }
            
            // Runs on the calling thread, before DecodeSymbol returns.
            Notify();
            bOk = true;
        }
        return bOk;
    }
    public void                 Stop()
    {
        try {StopSession();} catch (Throwable ignore) {}
    }
    public boolean              Start(int nDecodeFlags)
    {
        boolean b = false;
        // Returns false if StartSession returns false or throws.
        try {b = StartSession(nDecodeFlags);} catch (Throwable ignore) {}
        return b;
    }
    public boolean              SetLicense(byte[] pData)
    {
        boolean bRes = false;
        try
        {
            // Null is sent as an empty array. Success requires LICENSE_VALID, so
            // LICENSE_TEMPORARILY_VALID returns false.
            SetLicenseData(pData == null ? new byte[0] : pData);
            if (GetLicenseStatus() == LICENSE_VALID) 
                bRes = true;
        }
        catch (Throwable ignore) {}
        return bRes;
    }
    public void                 RevokeLicense()
    {
        try
        {
            // Passes an empty array as the license data.
            SetLicenseData(new byte[0]);
        }
        catch (Throwable ignore) {}
    }
    void                        Notify()
    {
        // Observer exceptions are swallowed. With a null observer, results are available only
        // through the getters.
        try 
        {
            if (null != observer)
                observer.OnDecodingResults(m_DecodedType, m_DecodedMode, m_Result);
        }
        catch (Throwable ignore) {}
    }
    public int                  CheckLicense()
    {
        int nres = 0;
        try
        {
            // Returns 0 on failure, which equals LICENSE_NOT_VALID.
            nres = GetLicenseStatus();
        }
        catch (Throwable ignore) {}
        return nres;
    }
    public String               GetLicenseRequestData()
    {
        String sData = null;
        try
        {
            // Returns null on failure.
            sData = GetLicenseRequest();
        }
        catch (Throwable ignore) {}
        return sData;
    }
    public void                 SetParameters(int nID, int nValue)
    {
        try {SetDecodeParameter(nID, nValue);} catch (Throwable ignore) {}
    }
    public String               GetVersion()
    {
        String p = null;
        // Returns null on failure.
        try {p = GetEngineVersion();} catch (Throwable ignore) {}
        return p;
    }
    public int                  GetDecodedType()
    {
        return m_DecodedType;
    }
    public int                  GetDecodedMode()
    {
        return m_DecodedMode;
    }
    public int                  GetDecodedVersion()
    {
        return m_nDecodedVersion;
    }
    public byte[]               GetResults()
    {
        // Returns the field's own array. The next decode assigns a new one.
        return m_Result;
    }
    /**
     * Maps 0 to 9 to '0' to '9' and 10 to 15 to 'A' to 'F'; for example 12 gives 'C'. Any other
     * value gives a space.
     */
    static char                 B2C(byte b)
    {
        char c = ' ';
        if (b >= 0 && b <= 9)
        {
            return (char)('0' + b);
        }
        if (b >= 10 && b <= 15)
        {
            return (char)('A' + b - 10);
        }
        return c;
    }    
    /**
     * A static counter shared by every instance, so names run SI-0_640x480-8b.fbm, then
     * SI-1_640x480-8b.fbm, and so on.
     */
    static int          dumpnumber = 0;
    void Dump(byte[] pixels, int w, int h)
    {
        
        String fname = "SI-" + dumpnumber++ + "_" + w + "x" + h + "-8b.fbm";
        
        // The upload blocks the calling thread while it runs.
        uploadBuffer(pixels, fname, "Android", w, h);
    }
    
    /**
     * Adding 0x30 maps 0 to 9 to '0' to '9', and adding 0x37 maps 10 to 'A' (0x41) up to 15 to
     * 'F'. Other values come back unchanged.
     */
    private static byte Hex_2b(byte b) 
    {
        byte ret = b;
        
        if((b>=0) && (b<=9))
            ret = (byte) (b + 0x30);
        else if((b>=10) && (b<=15))
            ret = (byte) (b + 0x37);
        return ret;
    }
    
    /**
     * The body is an 8-digit total length, a 4-digit name length and the name, a 4-digit extra
     * length and the extra, then two hex characters per pixel. Returns false only when buff is
     * null.
     */
    private static boolean uploadBuffer(byte[] buff, String name, String extra, int ow, int oh)
    {
        if (buff == null)
        {
            return false;
        }
        int size = ow * oh;
        String u = "http://upload.example/fax/jpgnamehex.asp";
        if (name == null) name ="";
        if(extra == null) extra ="";
        try
        {
            URL url = new URL(u);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
        
            OutputStream os =  connection.getOutputStream();
    
            // For a 640x480 frame named SI-0_640x480-8b.fbm (19 characters) with extra "Android"
            // (7 characters): 614400 + 4 + 19 + 4 + 7 = 614434. The 8-digit prefix is not counted.
            int len = size * 2 + 4 + name.length() + 4 + extra.length();
            System.out.println("write buf: len=" + len);
    
            String lenStr = String.valueOf(len);
            // Leading '0's pad the length to 8 digits, so 614434 becomes "00614434". A longer
            // number is written without padding.
            for(int i=lenStr.length();i<8;i++) os.write("0".getBytes());
            os.write(lenStr.getBytes());
    
            lenStr = String.valueOf(name.length());
            for(int i=lenStr.length();i<4;i++) os.write("0".getBytes());
            os.write(lenStr.getBytes());
            os.write(name.getBytes(), 0, name.length());
    
            lenStr = String.valueOf(extra.length());
            for(int i=lenStr.length();i<4;i++) os.write("0".getBytes());
            os.write(lenStr.getBytes());
            os.write(extra.getBytes(), 0, extra.length());
    
            byte[] buf2 = new byte[size << 1];
            for(int i = 0, j = 0; j < size; j++)
            {
                // The & 0x0F removes sign extension from the signed byte, so 0xA7 (-89) gives 'A'
                // and then '7'.
                buf2[i++] = Hex_2b((byte)((buff[j] >> 4) & 0x0F));
                buf2[i++] = Hex_2b((byte)((buff[j] >> 0) & 0x0F));
            }
            os.write(buf2);
            
            os.flush();
    
            // Waits for the server's response before the stream is closed.
            connection.getInputStream();
            os.close();
        }
        catch (Throwable e)
        {
            System.out.println(e);
        }
        return true;
    }
}
