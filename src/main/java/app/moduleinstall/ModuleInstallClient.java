/*
 * Module-install API entry point built on GoogleApi. The shared Api descriptor is created once,
 * when the class loads, from a fresh client key and a ClientBuilder of kind 1. Each constructor
 * call forwards the context, API, options and settings to GoogleApi unchanged.
 */
package app.moduleinstall;

import android.content.Context;

import com.google.android.gms.common.api.Api;

import holder.ValueTriple;

import com.google.android.gms.common.api.GoogleApi;

import serviceclient.ClientBuilder;

public final class ModuleInstallClient extends GoogleApi {


    public static final Api API;

    static {
        final Api.ClientKey clientKey = new Api.ClientKey();
        final ClientBuilder clientBuilder = new ClientBuilder(1);
        API = new Api("ModuleInstall.API", clientBuilder, clientKey);
    }

    public ModuleInstallClient(final Context context, final Api moduleInstallApi, final Api.ApiOptions moduleInstallOptions, final GoogleApi.Settings settings) {
        super(context, moduleInstallApi, moduleInstallOptions, settings);
    }

}
