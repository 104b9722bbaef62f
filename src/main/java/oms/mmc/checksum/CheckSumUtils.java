package oms.mmc.checksum;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * CRC32 check sums of stored data, written as a decimal string, so a record can be checked
 * against the sum saved beside it.
 */
public class CheckSumUtils {

    public static String getCheckSumData(byte[] data) throws IOException {
        CheckedInputStream in = new CheckedInputStream(new ByteArrayInputStream(data), new CRC32());
        try {
            byte[] buffer = new byte[1024];
            while (in.read(buffer) >= 0) {
                // reading feeds the check sum
            }
            return String.valueOf(in.getChecksum().getValue());
        } finally {
            in.close();
        }
    }
}
