package com.skt.treal.browser.model;

import com.google.gson.Gson;

/**
 * A downloaded TRA: the TROs of the package entry chosen for the Unity version, each at its file
 * under traDir, and the main TRO among them.
 */
public class Tra extends ITra {
    public Tra(ProductInfoData pdInfo, String traDir, String unityVersion) {
        pdId = pdInfo.pdId;
        name = pdInfo.name;
        path = traDir;
        ProductInfoData.TraData traData = pdInfo.getTra(unityVersion);
        if (traData == null) return;
        ver = traData.traVer;
        for (ProductInfoData.TroData troData : traData.troList) {
            BasicTro tro = new BasicTro(this, troData, traDir + "/" + troData.troFileName);
            tro.isMain = troData.troFileName.equals(traData.mainTRO);
            if (tro.isMain) mainTro = tro;
            troList.add(tro);
        }
    }

    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }
}
