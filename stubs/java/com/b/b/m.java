/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.b.b;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * Stand-in for a zxing decode result: its text as toString(), its format as a().
 */
public class m {

    private final Result result;

    public m(Result result) {
        this.result = result;
    }

    public BarcodeFormat a() {
        return result.getBarcodeFormat();
    }

    @Override
    public String toString() {
        return result.getText();
    }
}
