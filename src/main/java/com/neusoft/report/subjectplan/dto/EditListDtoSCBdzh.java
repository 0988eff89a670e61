/*
 * Outer BdzhModel whose data is an EditListDtoBdzh, so the EditListDto itself is reached through
 * getData().getData().
 */
package com.neusoft.report.subjectplan.dto;

import com.neusoft.http.model.BdzhModel;

public class EditListDtoSCBdzh extends BdzhModel {

        private EditListDtoBdzh data;

        public EditListDtoBdzh getData() {
            return data;
        }

        public void setData(EditListDtoBdzh data) {
            this.data = data;
        }
    }
