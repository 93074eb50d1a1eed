/*
 * Stores one product through PackageManager.insertPackageOnMainThread and reads it back through
 * ServerClient's local queries. The product PD001 has one package (version 3, main file main.tro)
 * that lists two tro files. One test checks the package's version, files and main-file path, and
 * that an unknown id gives null. The other nulls access_time in tra_table and still expects the
 * product to be listed.
 */
package com.skt.treal.browser.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.skt.treal.browser.core.BrowserCoreConfig;
import com.skt.treal.browser.model.ProductInfoData;
import com.skt.treal.browser.model.Tra;
import com.skt.treal.browser.server.ServerClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageStoreTest {

    private ServerClient client;

    @Before
    public void storeIntro() {
        BrowserCoreConfig config = new BrowserCoreConfig();
        // The same key goes to the client and to the insert below.
        config.serverKey = "test";
        client = new ServerClient(RuntimeEnvironment.getApplication(), config);

        ProductInfoData pdInfo = new ProductInfoData();
        pdInfo.pdId = "PD001";
        pdInfo.name = "intro";
        ProductInfoData.TraData traData = new ProductInfoData.TraData();
        traData.traFileName = "android.tra";
        traData.traVer = "3";
        traData.mainTRO = "main.tro";
        // main.tro is both the mainTRO name and one of the two listed files, so the main file's
        // path ends in /main.tro.
        for (String name : new String[] {"main.tro", "model.tro"}) {
            ProductInfoData.TroData tro = new ProductInfoData.TroData();
            tro.troFileName = name;
            tro.troVer = "1";
            traData.troList.add(tro);
        }
        pdInfo.traList.add(traData);
        // The tests read right after setUp with no wait, so the row has to exist once this call
        // returns.
        PackageManager.getInstance().insertPackageOnMainThread(pdInfo, config.serverKey);
    }

    @Test
    public void storedPackageIsReadBackAsLocalTra() {
        Tra tra = client.getLocalTra("PD001");
        assertEquals("3", tra.ver);
        assertEquals(2, tra.troList.size());
        assertTrue(tra.mainTro.path.endsWith("/main.tro"));
        assertEquals(1, client.getLocalTraInfoList().size());
        // An id with no stored row gives null rather than an empty package.
        assertNull(client.getLocalTra("PD002"));
    }

    @Test
    public void packageWithoutAccessTimeIsStillListed() {
        // A row migrated from schema 1 has no access time.
        PackageManager.getInstance().db.getOpenHelper().getWritableDatabase().execSQL("UPDATE tra_table SET access_time = NULL");

        assertEquals(1, client.getLocalTraInfoList().size());
    }
}
