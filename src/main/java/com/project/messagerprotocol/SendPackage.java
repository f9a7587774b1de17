/*
 * Builds outbound frames: each method wraps a payload with Util.makePackage, using a fixed type
 * code and the page fields 1 and 1, and returns the frame's bytes in the default charset. Binary
 * payloads are Base64-encoded first; text payloads go in as given.
 */
package com.project.messagerprotocol;

public class SendPackage {
    public static byte[] ReadTwoDimensionalCode() {
        // Produces the frame "@1105,1,1,1$", a single-page message with the content "1".
        String strData = Util.makePackage("1105", 1, 1, "1");
        return strData.getBytes();
    }

    public static byte[] ReadNfc() {
        String strbasedata = Util.makePackage("1109", 1, 1, "1");
        return strbasedata.getBytes();
    }

    /**
     * 钱箱
     */
    public static byte[] OpenMoneyBox() {
        // The text is sent literally: "@1103,1,1,BOX OP$".
        String money = Util.makePackage("1103", 1, 1, "BOX OP");
        return money.getBytes();
    }


    /**
     * 读取打印机状态
     */
    public static byte[] PrintState() {
        String printstate = Util.makePackage("1104", 1, 1, "STA GT");
        return printstate.getBytes();
    }


    /**
     * @param baudrate 波特率
     */
    public static byte[] PortBaudrate(String baudrate) {
        // The text is inserted unescaped; a '$' in it would end the frame early for a parser like
        // AnalyticalProtocol.
        String port_baudrate = Util.makePackage("1100", 1, 1, baudrate);
        return port_baudrate.getBytes();
    }

    /**
     * @param Buffer 字节流
     */
    public static byte[] SerialData(byte[] Buffer) {

        // Base64.DEFAULT wraps lines at 76 characters and adds a trailing newline, so the content
        // field ends with '\n' just before '$'.
        String strbasedata = Util.encode(Buffer);
        String str = Util.makePackage("1101", 1, 1, strbasedata);
        return str.getBytes();
    }


    /**
     * @param path 路径
     */
    public static byte[] ImagePath(String path) {
        String str = Util.makePackage("2100", 1, 1, path);
        return str.getBytes();
    }

    /**
     * @param buffer 指令
     */
    public static byte[] ICThrough(byte[] buffer) {
        String strbasedata = Util.encode(buffer);
        // Uses the same type code as SendICReadLen.
        String str = Util.makePackage("1107", 1, 1, strbasedata);
        return str.getBytes();
    }

    /**
     * 发送IC读取卡
     *
     * @param address ic卡片的地址
     * @param len     读取的长度
     */
    public static byte[] SendICReadLen(byte address, byte len) {
        byte[] buffer = Util.SendReadIcCardsBuffer(address, len);
        // null only when Util.SendReadIcCardsBuffer fails.
        if (buffer == null) {
            return null;
        }
        String strbasedata = Util.encode(buffer);
        String str = Util.makePackage("1107", 1, 1, strbasedata);
        return str.getBytes();
    }

    /**
     * @param buffer 指令
     */

    public static byte[] NfcThrough(byte[] buffer) {
        String strbasedata = Util.encode(buffer);
        String str = Util.makePackage("1108", 1, 1, strbasedata);
        return str.getBytes();
    }

    /**
     * @param buffer 指令
     */
    public static byte[] TwoCodeThrough(byte[] buffer) {
        String strbasedata = Util.encode(buffer);
        String str = Util.makePackage("1106", 1, 1, strbasedata);
        return str.getBytes();
    }


    /**
     * 发送版本号
     */
    public static byte[] SendVersionCode() {
        // Sends Util.Code, Base64-encoded.
        String strCode = Util.encode(Util.Code.getBytes());
        String str = Util.makePackage("1110", 1, 1, strCode);
        return str.getBytes();
    }


}
