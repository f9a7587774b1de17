/*
 * Turns one complete frame string, as delivered to the callback, into a model object. The '@' and
 * '$' delimiters are stripped, the rest is split on commas, the first field picks the model class,
 * and the whole field array goes to that class's Load. The result is null for an unknown type code
 * or for any exception, including one thrown by Load.
 */
package com.project.messagerprotocol;

import com.project.messagerprotocol.Model.BaudrateBlack;
import com.project.messagerprotocol.Model.DisConnect;
import com.project.messagerprotocol.Model.ICCardData;
import com.project.messagerprotocol.Model.ICCardImputOut;
import com.project.messagerprotocol.Model.ImagePathBlack;
import com.project.messagerprotocol.Model.MagneticCard;
import com.project.messagerprotocol.Model.MessageBase;
import com.project.messagerprotocol.Model.NFCCardImputOut;
import com.project.messagerprotocol.Model.NfcCardDData;
import com.project.messagerprotocol.Model.NfcCardPass;
import com.project.messagerprotocol.Model.PortDataBlack;
import com.project.messagerprotocol.Model.PrintStateBlack;
import com.project.messagerprotocol.Model.ReceiveKeyBoard;
import com.project.messagerprotocol.Model.ReceiveSerialData;
import com.project.messagerprotocol.Model.TwoCodeMsg;

public class ReceivePackage {


    public static MessageBase Receive(String frame) {
        try {
            // Drops the first and last characters: "@1202,1,1,xyz$" becomes "1202,1,1,xyz" and
            // then the fields "1202", "1", "1", "xyz". A frame shorter than two characters throws,
            // which gives null.
            String msg = frame.substring(1, frame.length() - 1);
            // Content that itself holds commas splits into extra fields; trailing empty fields are
            // dropped.
            String[] array = msg.split(",");
            MessageBase messageBase = null;
            switch (array[0]) {
                case "1200":
                    messageBase = new BaudrateBlack();
                    break;
                case "1201":
                    messageBase = new PortDataBlack();
                    break;
                case "1202":
                    messageBase = new ReceiveSerialData();
                    break;
                case "1204":
                    messageBase = new PrintStateBlack();
                    break;
                case "2200":
                    messageBase = new ImagePathBlack();
                    break;
                case "2201":
                    messageBase = new ReceiveKeyBoard();
                    break;
                case "2300":
                    messageBase = new DisConnect();
                    break;
                case "2301":
                    messageBase = new MagneticCard();
                    break;
                case "2302":
                    messageBase = new TwoCodeMsg();
                    break;
                case "2303":
                    messageBase = new ICCardImputOut();
                    break;
                case "2304":
                    messageBase = new ICCardData();
                    break;
                case "2305":
                    messageBase = new NFCCardImputOut();
                    break;
                case "2306":
                    messageBase = new NfcCardDData();
                    break;
                case "2308":
                    messageBase = new NfcCardPass();
                    break;
            }
            // A type code that matches no case leaves messageBase null.
            if (messageBase == null) {
                return null;
            }
            // Load gets the full array, type code at index 0, then the page count, the page number
            // and the content.
            messageBase.Load(array);
            return messageBase;
        } catch (Exception ex) {
            return null;
        }
    }

}
