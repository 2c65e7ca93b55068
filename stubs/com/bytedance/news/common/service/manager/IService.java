package com.bytedance.news.common.service.manager;

/**
 * Stand-in for the service-manager library's marker interface: a service that ServiceLocator can
 * hand out by its class.
 */
public interface IService {
}
