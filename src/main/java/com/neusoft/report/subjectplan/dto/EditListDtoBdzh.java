/*
 * Holds one EditListDto as the data payload of a BdzhModel response; EditListDtoSCBdzh nests this
 * type one level further.
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.http.model.BdzhModel;

public class EditListDtoBdzh extends BdzhModel {

        private EditListDto data;

        public EditListDto getData() {
            return data;
        }

        public void setData(EditListDto data) {
            this.data = data;
        }
    }
