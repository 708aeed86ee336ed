// Stand-in for the Cxense SDK's dispatch callback (com.cxense.cxensesdk.DispatchEventsCallback),
// which is not served here.
package com.cxense.cxensesdk;

import java.util.List;

public interface DispatchEventsCallback {
    void onDispatch(List<EventStatus> statuses);
}
