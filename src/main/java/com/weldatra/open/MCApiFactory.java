package com.weldatra.open;

/**
 * Entry to the SDK's API object. The game hands it its activity before paying or uploading.
 */
public class MCApiFactory {
    private static MCApi api;

    /**
     * One MCApi for the process. Its context stays null until setContext.
     */
    public static synchronized MCApi getMCApi() {
        if (api == null) {
            api = new MCApi();
        }
        return api;
    }
}
