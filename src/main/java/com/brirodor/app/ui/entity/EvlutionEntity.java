package com.brirodor.app.ui.entity;

/**
 * Has no fields; an instance holds only its type and no data.
 */
public class EvlutionEntity {
}
