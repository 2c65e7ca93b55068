package com.melbevia;

/** Registers the global bridge modules that BridgeRegistrar2 does not: clipboard, gallery, page state. */
public final class BridgeRegistrar implements BridgeRegister {

    static class Holder {
        public static BridgeRegistrar registry = new BridgeRegistrar();

        private Holder() {
        }
    }

    private BridgeRegistrar() {
    }

    public static BridgeRegistrar inst() {
        return Holder.registry;
    }

    @Override
    public void register() {
        BridgeRegistry.INSTANCE.registerJsGlobalBridge(new ClipboardBridge());
        BridgeRegistry.INSTANCE.registerJsGlobalBridge(new GalleryBridge());
        BridgeRegistry.INSTANCE.registerJsGlobalBridge(new PageStateListener());
    }
}
