/*
 * A lazy singleton made through a holder class. register may run more than once, because the
 * registry replaces a module of the same class.
 */
package com.melbevia;

/** Registers the global bridge modules: clipboard, gallery, page state, app info. */
public final class BridgeRegistrar implements BridgeRegister {

    /**
     * The JVM initializes this nested class only when inst first reads it, which makes the
     * creation lazy and thread-safe.
     */
    static class Holder{
        public static BridgeRegistrar registry = new BridgeRegistrar();

        private Holder(){

        }
    }

    private BridgeRegistrar(){

    }

    public static final BridgeRegistrar inst(){
        return Holder.registry;
    }

    @Override
    public void register() {
        BridgeRegistry.INSTANCE.registerJsGlobalBridge(new ClipboardBridge());
        BridgeRegistry.INSTANCE.registerJsGlobalBridge(new GalleryBridge());
        BridgeRegistry.INSTANCE.registerJsGlobalBridge(new PageStateListener());
        BridgeRegistry.INSTANCE.registerJsGlobalBridge(new AppInfoBridge());
    }
}
