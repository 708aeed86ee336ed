/*
 * Runs DataManager calls through a DataLayer pointed at a local BackendServer and checks what they
 * leave in the layer's preferences. setUp builds a new server and layer for every test, and
 * tearDown releases the layer before stopping the server it talks to. Each test starts with
 * register, which stores the device id returned by the server in preferences before any other call
 * is made. The tests cover the token fetched on the first authorised call, shelf paging until
 * hasNext is false, login result codes, and calls failing with a ServerException while maintenance
 * is on.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import at.apa.pdfwlclient.data.model.api.AboCredentials;
import at.apa.pdfwlclient.data.model.api.AboUserInfoResponse;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceResponse;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequestCriteria;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.exceptions.ServerException;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.backend.BackendServer;

/** DataManager against the backend stand-in: registration and token, shelf paging, login, maintenance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataManagerBackendTest {

    private BackendServer backend;
    private DataLayer layer;

    @Before
    public void setUp() {
        backend = BackendServer.start(0);
        layer = new DataLayer((Application) RuntimeEnvironment.getApplication(), backend.baseUrl());
    }

    @After
    public void tearDown() {
        layer.release();
        backend.stop();
    }

    /**
     * Registers the given udid as an Android phone and returns the id the server assigned, after
     * storing it in preferences.
     */
    private String register(String udid) {
        RegisterDeviceRequest request = new RegisterDeviceRequest();
        request.setUdid(udid);
        request.setDeviceType("ANDROID_PHONE");
        RegisterDeviceResponse response = layer.dataManager.registerDevice(request).blockingGet();
        // the app keeps the device id the backend gave (as the splash does)
        layer.preferences.setDeviceId(response.getDeviceId());
        return response.getDeviceId();
    }

    @Test
    public void registeredDeviceFetchesATokenAndMakesAnAuthorisedCall() {
        String deviceId = register("test-udid-register");
        // Registration by itself leaves the token empty; the assertions below show that the
        // getDevice call fills it in.
        assertTrue(layer.preferences.getBackendAuthToken().isEmpty());

        Device device = layer.dataManager.getDevice().blockingGet();

        assertEquals(deviceId, device.getId());
        assertFalse(layer.preferences.getBackendAuthToken().isEmpty());
        // The expiry is compared with System.currentTimeMillis, so it is held in epoch
        // milliseconds and must lie in the future.
        assertTrue(layer.preferences.getBackendAuthTokenExpirationDate() > System.currentTimeMillis());
    }

    @Test
    public void shelfIssuesComeByCriteriaPageByPage() {
        register("test-udid-shelf");
        ShelfIssuesRequestCriteria criteria = new ShelfIssuesRequestCriteria();
        criteria.setMultishelfRowConfigId(2);
        criteria.setIncludeSubIssues(false);
        Set<String> seen = new HashSet<>();
        int page = 0;
        ShelfIssuesResponse response;
        // A do-while is needed because hasNext can only be read after page 0 has been fetched.
        // With five issues and a page size of 2, the loop needs at least three pages, for example
        // 2, 2 and 1.
        do {
            ShelfIssuesRequest request = new ShelfIssuesRequest();
            request.setCriteria(criteria);
            request.setPage(page);
            request.setSize(2);
            response = layer.dataManager.getShelfIssues(request).blockingGet();
            // The server echoes the requested page number, so a mismatch shows that the page
            // parameter was lost or shifted.
            assertEquals(page, response.getShelfPage().getNumber());
            assertTrue(response.getIssueResponse().size() <= 2);
            for (IssueResponse issue : response.getIssueResponse()) {
                // row 2 holds the mutations DA and DI; no issue comes twice
                assertTrue(issue.getMutation().getShortcut().matches("DA|DI"));
                // Set.add returns false for an id it already holds, so an issue that reappears on
                // a later page fails here.
                assertTrue(seen.add(issue.getIssueId()));
            }
            page++;
        } while (response.getShelfPage().isHasNext());
        // More than one page shows that paging actually happened, rather than all five issues
        // arriving in a single response.
        assertTrue(page > 1);
        assertEquals(5, seen.size());
    }

    @Test
    public void loginWithAWrongPasswordIsRejected() {
        register("test-udid-login");
        AboCredentials credentials = new AboCredentials();
        credentials.setUsername("anna@example.org");
        credentials.setPassword("not-her-password");

        AboUserInfoResponse response = layer.dataManager.verifyLogin(credentials, null).blockingGet();

        // A wrong password still completes the Single normally; the rejection is carried in the
        // result code, and no user info comes back.
        assertEquals("AUTH_ERROR", response.getAboResultCode());
        assertEquals(null, response.getAboUserInfo());

        // The same credentials object is reused with only the password changed, so the ALLOW
        // result ties the earlier rejection to the password alone.
        credentials.setPassword("anna-pass");
        assertEquals("ALLOW", layer.dataManager.verifyLogin(credentials, null).blockingGet().getAboResultCode());
    }

    @Test
    public void callsStopWhileTheBackendIsInMaintenance() {
        register("test-udid-maintenance");
        // the emergency status address comes with the application settings
        layer.localDataStore.saveApplicationSettings(layer.dataManager.getApplicationSettings(null).blockingGet());
        backend.setMaintenance(true);
        try {
            layer.dataManager.getRegions().blockingGet();
            fail("a call went through during maintenance");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof ServerException);
        }
        // The emergency URL is stored while maintenance lasts, and the later successful call
        // clears it again.
        assertFalse(layer.preferences.getMaintenanceEmergencyUrl().isEmpty());

        backend.setMaintenance(false);
        assertNotNull(layer.dataManager.getRegions().blockingGet());
        assertTrue(layer.preferences.getMaintenanceEmergencyUrl().isEmpty());
    }
}
