package oms.mmc.fast.vm;

public final class R {
    private R() {
    }
}
