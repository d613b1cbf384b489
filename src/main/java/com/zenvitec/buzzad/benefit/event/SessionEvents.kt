/*
 * Marker events with no data; AuthManagerTest receives them from RxBus.
 */
package com.zenvitec.buzzad.benefit.event

class SessionReadyEvent

class SessionChangedEvent
