/*
 * Carries an integer return code, 0 by default. Two static codes are kept alongside it, SUCCESS =
 * 1 and FALIED = 2, and the nested Companion also exposes them through getters.
 */
package com.jalmerio.storybox.model.eventbus;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TencentReturnEvent {
    public static final TencentReturnEvent.Companion Companion;
    public static int SUCCESS;
    public static int FALIED;
    private int returnCode;

    public final int getReturnCode() {
        return this.returnCode;
    }

    public final void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    static {
        // Both constants end as SUCCESS 1 and FALIED 2. They are public and not final, so other
        // code may reassign them, and Companion's getters return whatever values they hold at the
        // time of the call.
        FALIED = 2;
        SUCCESS = 1;
        Companion = new TencentReturnEvent.Companion(null);
        SUCCESS = 1;
        FALIED = 2;
    }

    public static final class Companion {
        public final int getSUCCESS() {
            return TencentReturnEvent.SUCCESS;
        }

        public final int getFALIED() {
            return TencentReturnEvent.FALIED;
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored; the static block passes null just to reach the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
