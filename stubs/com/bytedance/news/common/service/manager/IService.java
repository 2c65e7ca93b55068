/*
 * Stand-in for the service-manager library's marker interface: a service that ServiceLocator can
 * hand out by its class.
 */
package com.bytedance.news.common.service.manager;

public interface IService {
}
