/*
 * Shared helpers for the protocol: the channel name and version string, Base64 wrappers, outbound
 * frame building, hex formatting, and IC read commands with an XOR checksum.
 */
package com.project.messagerprotocol;

import android.util.Base64;

public class Util {

    /**
     * Registry key for MermoyChannel and the Name of every MessagePackaging; changing it after
     * channels are open makes ChannelUtil look up a different key.
     */
    public static String Name = "ClientCard";
    public static String Code = "Version.1.0";

    /**
     * 转换成base64使用
     *
     * @return String
     */
    public static String encode(byte[] bstr) {
        return Base64.encodeToString(bstr, Base64.DEFAULT);
    }

    /**
     * base64解码使用
     *
     * @return 解码后的字节
     */
    public static byte[] decode(String str) {
        // On malformed input this returns null.
        byte[] bt = null;
        try {
            bt = Base64.decode(str, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bt;
    }

    /* 验证数据是否成功 */
    public static boolean CheckStrData(String str) {
        // True only for exactly "1"; null and any other text give false.
        if ("".equals(str)) {
            return false;
        } else if ("1".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * True only for exactly "0"; null and any other text give false.
     */
    public static boolean CheckStrResult(String str) {
        if ("".equals(str)) {
            return false;
        } else if ("0".equals(str)) {
            return true;
        }
        return false;
    }


    public static String getDataOX(byte[] buffer) {
        try {
            String datastring = "";
            for (int x = 0; x < buffer.length; x++) {
                // Example: {0x0A, 0xFF} gives "0X0a 0Xff"; %02x on a negative byte prints its
                // unsigned value.
                datastring += x == 0 ? "0X" + String.format("%02x", buffer[x]) : " 0X" + String.format("%02x", buffer[x]);
            }
            return datastring;
        } catch (Exception ex) {
            // A null buffer throws, which gives null.
            return null;
        }
    }

    public static String getDataX(byte[] buffer) {
        try {
            String datastring = "";
            for (int x = 0; x < buffer.length; x++) {
                // Example: {0x0A, 0xFF} gives "0aff".
                datastring += String.format("%02x", buffer[x]);
            }
            return datastring;
        } catch (Exception ex) {
            return null;
        }
    }

    public static String makePackage(String msgtype, int maxpackagenumber, int pagenumber, String content) {
        // Joins type, page count, page number and content with commas between '@' and '$'; the
        // content is not escaped.
        return "@" + msgtype + "," + maxpackagenumber + "," + pagenumber + "," + content + "$";
    }


    public static byte[] SendReadIcCardsBuffer(byte address, byte len) {
        try {
            byte[] buffer = new byte[]{0x40, 0x49, 0x43, 0x30, 0x30, 0x30, 0x30, 0x37, (byte) 0xAA, 0x4, 0x0, 0x20, address, len};
            int index = -1;
            // The checksum covers every byte after the first 0xAA marker; the marker sits at
            // position 8, so positions 9 to 13 are used: 0x4, 0x0, 0x20, address, len.
            for (int x = 0; x < buffer.length; x++) {
                if (buffer[x] == (byte) 0xAA) {
                    index = x + 1;
                    break;
                }
            }
            if (index == -1) {
                return null;
            }
            // Example: address 0x10 and len 0x08 give 0x04^0x00^0x20^0x10^0x08 = 0x3C.
            byte sumxor = Xor(buffer, index);
            byte[] mbuffer = new byte[buffer.length + 1];
            System.arraycopy(buffer, 0, mbuffer, 0, buffer.length);
            // The checksum is appended as the last byte, making the command 15 bytes long.
            mbuffer[mbuffer.length - 1] = sumxor;
            return mbuffer;
        } catch (Exception e) {
            return null;
        }

    }


    public static byte Xor(byte[] buffer, int index) {
        // Starts at 0, so an index at or past the end gives 0.
        byte sum = 0;
        for (int x = index; x < buffer.length; x++) {
            sum ^= buffer[x];
        }
        return sum;
    }
}
