package com.melbevia;

public final class BridgeRegistrar2 implements BridgeRegister {

    static class Holder{
        public static com.melbevia.BridgeRegistrar2 registry = new com.melbevia.BridgeRegistrar2();

        private Holder(){

        }
    }

    private BridgeRegistrar2(){

    }

    public static final com.melbevia.BridgeRegistrar2 inst(){
        return Holder.registry;
    }

    @Override
    public void register() {
        AppInfoBridge appInfoBridge = new AppInfoBridge();
        BridgeRegistry.INSTANCE.registerJsGlobalBridge(appInfoBridge);
    }
}
