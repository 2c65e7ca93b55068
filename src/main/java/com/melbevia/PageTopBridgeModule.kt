/*
 * Subclasses the page-top bridge implementation without adding or overriding any behavior.
 */
package com.melbevia

import com.bytedance.ttgame.module.bridge.api.pagetop.PageTopBridgeModuleImpl

class PageTopBridgeModule() : PageTopBridgeModuleImpl(){
}
