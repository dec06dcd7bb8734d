package com.taldetec.dx.ionreporter.ir.services.model;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * @category Plan run sample detail Dto used to transfer data to plan run
 *           screen.
 *
 */
public class PlanRunSampleDto {
    private Integer id;
    
    /**
     * The two checks share code 70008, so a null kit and an empty kit report the same error.
     */
    @NotNull(message = "70008")
    @NotEmpty(message = "70008")
    private String libraryKit;

    public Integer getId() {
	return id;
    }

    public void setId(Integer id) {
	this.id = id;
    }
    
    public String getLibraryKit() {
        return libraryKit;
    }

    public void setLibraryKit(String libraryKit) {
        this.libraryKit = libraryKit;
    }

}
