/*
 * Orders blocks so one whose isFirstBlock() is true sorts after one where it is false; equal flags
 * compare as 0.
 */
package app.sorting;

import at.apa.pdfwlclient.data.model.issue.Block;

import java.util.Comparator;

public class BlockFirstComparator implements Comparator<Block> {
    @Override
    public int compare(final Block b1, final Block b2) {
        if(b1.isFirstBlock() && !b2.isFirstBlock()){
            return 1;
        } else if(!b1.isFirstBlock() && b2.isFirstBlock()){
            return -1;
        }
        return 0;
    }
}
