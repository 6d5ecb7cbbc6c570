package app.moduleinstall;

import android.content.Context;

import apiclient.ApiClientBase;
import apiclient.ApiOptions;
import apiclient.ApiSettings;

import holder.ValueTriple;

import keys.ClientKey;

import serviceclient.ClientBuilder;

public final class ModuleInstallClient extends ApiClientBase {


    public static final ValueTriple API;

    static {
        // The key and builder are created once in the static block, so every client shares one API
        // triple.
        final ClientKey clientKey = new ClientKey(null);
        final ClientBuilder clientBuilder = new ClientBuilder(1);
        // The name string labels the API; the builder and key go with it in the triple.
        API = new ValueTriple("ModuleInstall.API", clientBuilder, clientKey);
    }

    public ModuleInstallClient(final Context context, final ValueTriple moduleInstallApi, final ApiOptions moduleInstallOptions, final ApiSettings moduleInstallClient) {
        super(context, moduleInstallApi, moduleInstallOptions, moduleInstallClient);
    }

}
